/* Stand-in for GSYVideoPlayer (no registry here serves it): a plain video view that decodes nothing. */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.List;

public class GSYVideoManager implements GSYVideoViewBridge {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private GSYVideoView player;
    private List<VideoOptionModel> optionModelList;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public static void onPause() {
        if (INSTANCE.player != null) {
            INSTANCE.player.onVideoPause();
        }
    }

    public static void onResume() {
        if (INSTANCE.player != null) {
            INSTANCE.player.onVideoResume();
        }
    }

    /** Stops the video that plays now: the manager lets it go and tells it so. */
    public static void releaseAllVideos() {
        GSYVideoView player = INSTANCE.player;
        if (player != null) {
            INSTANCE.player = null;
            player.onCompletion();
        }
    }

    /**
     * The context is ignored in this stub, unlike GSYVideoPlayer, which keeps the application
     * context for its player.
     */
    public void initContext(Context context) {
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    @Override
    public GSYVideoView listener() {
        return player;
    }

    @Override
    public void setListener(GSYVideoView player) {
        this.player = player;
    }
}
