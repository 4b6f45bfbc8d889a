/* Stand-in for GSYVideoPlayer (no registry here serves it): a plain video view that decodes nothing. */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class GSYVideoView extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** The bridge calls these when another player takes over or the app pauses and resumes. */
    public abstract void onVideoPause();

    public abstract void onVideoResume();

    public abstract void onCompletion();

    public abstract void release();
}
