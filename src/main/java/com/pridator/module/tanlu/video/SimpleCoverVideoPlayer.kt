/*
 * A GSY standard player view, using the tanlu_item_video_cover layout, that keeps its bottom
 * controls and progress bar hidden and keeps its cover up until video is drawn. Every clear,
 * preparing, complete and hide-all UI change first runs the base version and then hides these two
 * views again. setViewShowState refuses any request to hide the cover layout, so only the surface
 * callbacks hide it, by setting its visibility directly. When the surface becomes available the
 * cover is hidden only for non-texture rendering; otherwise it waits for onSurfaceUpdated, which
 * comes after the first frame. Detaching resets the bar and gives up audio focus.
 */
package com.pridator.module.tanlu.video

import android.content.Context
import android.util.AttributeSet
import android.view.Surface
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pridator.module.common.glide.SkinAbleBitmapTarget
import com.pridator.module.tanlu.R
import com.pridator.utils.logger.Logger
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge

class SimpleCoverVideoPlayer : StandardGSYVideoPlayer {
    companion object {
        @JvmField
        val TAG: String = "SimpleCoverVideoPlayer.kt"
    }
    private lateinit var coverImage: ImageView
    private lateinit var start: ImageView
    private lateinit var fullscreen: ImageView

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    override fun init(context: Context) {
        super.init(context)
        coverImage = findViewById(R.id.thumbImage)
        start = findViewById(R.id.start)
        fullscreen = findViewById(R.id.fullscreen)
        // Shows the cover layout only for state -1, normal or error, so a new or failed player
        // starts with its cover.
        if (mThumbImageViewLayout != null &&
            (mCurrentState == -1
                    || mCurrentState == GSYVideoView.CURRENT_STATE_NORMAL
                    || mCurrentState == GSYVideoView.CURRENT_STATE_ERROR)
        ) {
            mThumbImageViewLayout.visibility = View.VISIBLE
        }
    }

    override fun getLayoutId() = R.layout.tanlu_item_video_cover

    override fun getGSYVideoManager(): GSYVideoViewBridge {
        GSYVideoManager.instance().initContext(context.applicationContext)
        return GSYVideoManager.instance()
    }

    override fun setProgressAndTime(
            progress: Int,
            secProgress: Int,
            currentTime: Int,
            totalTime: Int,
            forceChange: Boolean
    ) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange)
        // Zero is skipped after the base update, so a reset to 0 does not clear the bar; a nonzero
        // value such as 42 is written again.
        if (progress != 0) {
            mProgressBar.setProgress(progress)
        }
    }

    fun loadCoverImage(url: String, mContext: Context) {
        // If loading fails, tanlu_normal_image is shown in its place.
        val options = RequestOptions()
                .error(R.drawable.tanlu_normal_image)
        // Uses the caller's context rather than the view's, and hands the same options to the
        // target along with the cover view.
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(SkinAbleBitmapTarget(coverImage, options))
    }
    
    // The start button image is left unchanged in this player.
    override fun updateStartImage() {
    }

    fun setFullClickListener(listener: OnClickListener) {
        fullscreen.setOnClickListener(listener)
    }


    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        // Runs after the base change, so both views end hidden whatever the base set; the five
        // overrides below do the same for their states.
        mBottomContainer.visibility = View.INVISIBLE
        mProgressBar.visibility = View.GONE
    }

    override fun hideAllWidget() {
        super.hideAllWidget()
        mBottomContainer.visibility = View.INVISIBLE
        mProgressBar.visibility = View.GONE
    }

    override fun changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear()
        mBottomContainer.visibility = View.INVISIBLE
        mProgressBar.visibility = View.GONE
    }

    override fun changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear()
        mBottomContainer.visibility = View.INVISIBLE
        mProgressBar.visibility = View.GONE
    }

    override fun changeUiToClear() {
        super.changeUiToClear()
        mBottomContainer.visibility = View.INVISIBLE
        mProgressBar.visibility = View.GONE
    }

    override fun changeUiToCompleteClear() {
        super.changeUiToCompleteClear()
        mBottomContainer.visibility = View.INVISIBLE
        mProgressBar.visibility = View.GONE
    }

    override fun onAutoCompletion() {
        super.onAutoCompletion()
        // The bar goes back to 0 at the end of playback, so a replay starts from an empty bar.
        mProgressBar.setProgress(0)

    }

    override fun showWifiDialog() {
        // Skips the base prompt and starts playback at once.
        startPlayLogic()
    }



    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mProgressBar.setProgress(0)
        // The bitmap reference is dropped without being recycled.
        mFullPauseBitmap = null
        try {
            // Skipped when there is no audio manager. Any exception is logged and swallowed, so
            // detaching always finishes.
            mAudioManager?.abandonAudioFocus(onAudioFocusChangeListener)
        }catch (e : Exception){
            Logger.e(TAG,e,"onDetachedFromWindow - abandonAudioFocus")
        }
    
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v) {
                start -> {
                    
                }
                else -> {
                }
            }
        }
    }

    override fun onPrepared() {
        super.onPrepared()
    }

    override fun onCompletion() {
        super.onCompletion()
    }


    override fun onSurfaceUpdated(surface: Surface) {
        super.onSurfaceUpdated(surface)
        //第一帧出来后，要隐藏起封面

        if (mThumbImageViewLayout != null) {
            // Sets visibility directly because setViewShowState refuses to hide this layout.
            if (mThumbImageViewLayout.visibility == View.VISIBLE) {

                mThumbImageViewLayout.visibility = View.INVISIBLE
            }
        }
    }

    override fun setViewShowState(view: View?, visibility: Int) {
        // Any request to hide the cover goes no further, while requests to show it reach the base
        // class.
        if (view == mThumbImageViewLayout && visibility != View.VISIBLE) {
            return
        }
        super.setViewShowState(view, visibility)
    }

    override fun onSurfaceAvailable(surface: Surface) {
        super.onSurfaceAvailable(surface)
        mProgressBar.visibility = View.GONE
        // With texture rendering the cover stays until onSurfaceUpdated, so it is not hidden
        // before a frame is drawn.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null) {
                if (mThumbImageViewLayout.visibility == VISIBLE) {
                    mThumbImageViewLayout.visibility = INVISIBLE
                }
            }
        }
    }
}
