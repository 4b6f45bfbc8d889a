/* Stand-in for GSYVideoPlayer (no registry here serves it): a plain video view that decodes nothing. */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.pridator.module.tanlu.R;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * Inflates getLayoutId() and finds start, thumb, layout_bottom and bottom_progressbar in it. A tap on start with a
 * URL set prepares and plays; a second tap pauses, a third resumes. A tap on the view toggles the controls.
 */
public abstract class StandardGSYVideoPlayer extends GSYVideoView
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    protected View mStartButton;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mBottomContainer;
    protected ProgressBar mProgressBar;
    protected Bitmap mFullPauseBitmap;
    protected AudioManager mAudioManager;
    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> { };
    protected String mUrl;

    public StandardGSYVideoPlayer(Context context) {
        this(context, (AttributeSet) null);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        this(context, (AttributeSet) null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mProgressBar = findViewById(R.id.bottom_progressbar);
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mStartButton.setOnClickListener(this);
        setOnClickListener(this);
    }

    public abstract int getLayoutId();

    /**
     * Gives null in this stub, unlike GSYVideoPlayer, where this returns the shared
     * GSYVideoManager; startPlayLogic uses the result without a null check.
     */
    public GSYVideoViewBridge getGSYVideoManager() {
        return null;
    }

    public View getStartButton() {
        return mStartButton;
    }

    /**
     * Only the URL is kept. The library also sets up caching and the title from cacheWithPlay and
     * title, which this stub ignores.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            onClickUiToggle();
        } else if (v == mStartButton && !TextUtils.isEmpty(mUrl)) {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                onVideoPause();
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                onVideoResume();
            } else {
                showWifiDialog();
            }
        }
    }

    /**
     * This stub starts playing at once. The library first asks the user to confirm when the
     * network is not Wi-Fi.
     */
    protected void showWifiDialog() {
        startPlayLogic();
    }

    public void startPlayLogic() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager.listener() != null && manager.listener() != this) {
            manager.listener().onCompletion();
        }
        manager.setListener(this);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        // Nothing is decoded, so the state goes from preparing to playing at once; the library
        // waits for the player's asynchronous prepare.
        onPrepared();
    }

    public void onPrepared() {
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** The end of the video. */
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    /** Playback stopped by the manager. */
    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    public void release() {
        if (getGSYVideoManager() != null && getGSYVideoManager().listener() == this) {
            getGSYVideoManager().setListener(null);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPrepareingClear();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToClear();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            default:
                setViewShowState(mThumbImageViewLayout, VISIBLE);
                break;
        }
        updateStartImage();
    }

    /**
     * Empty in this stub; the library sets the start button's image to match the state.
     */
    protected void updateStartImage() {
    }

    protected void onClickUiToggle() {
        setViewShowState(mBottomContainer, mBottomContainer.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void changeUiToCompleteShow() {
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
    }

    protected void changeUiToCompleteClear() {
        hideAllWidget();
    }

    protected void changeUiToClear() {
        hideAllWidget();
    }

    protected void changeUiToPrepareingClear() {
        hideAllWidget();
    }

    protected void changeUiToPlayingBufferingClear() {
        hideAllWidget();
    }

    protected void hideAllWidget() {
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        mProgressBar.setProgress(progress);
        mProgressBar.setSecondaryProgress(secProgress);
    }

    public void onSurfaceAvailable(Surface surface) {
    }

    public void onSurfaceUpdated(Surface surface) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
