/*
 * A video player view, built on the GSY standard player, with a cover image, a play-state button
 * and a fullscreen button, using the tanlu_item_video_cover_media layout. init binds these views
 * and shows the cover layout while the player is idle or failed. Callers load the cover from a URL
 * and register the single-click and completion listeners; both must be set before the first tap or
 * the end of playback. A tap toggles the controls and then notifies the click listener. Natural
 * completion resets the progress bar and then notifies the completion listener.
 */
package com.pridator.module.tanlu.video

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar

import com.bumptech.glide.Glide
import com.pridator.module.tanlu.R
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge

class MediaCoverVideoPlayer : StandardGSYVideoPlayer {
    /**
     * Bound in init from the inflated layout, so every method that uses these three views depends
     * on init having run.
     */
    private lateinit var coverImage: ImageView
    private lateinit var start: ImageView
    private lateinit var fullscreen: ImageView
    /**
     * Set only through addSingleClickListener and used in onClickUiToggle without a check.
     */
    private lateinit var singleClickListener: SingleClickListener
    private lateinit var completionListener: CompletionListener

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)


    override fun init(context: Context) {
        super.init(context)
        coverImage = findViewById(R.id.thumbImage)
        start = findViewById(R.id.start)
        fullscreen = findViewById(R.id.fullscreen)
        // The cover layout is made visible only for state -1, normal or error; any other state
        // leaves its visibility as the base class set it.
        if (mThumbImageViewLayout != null &&
            (mCurrentState == -1
                    || mCurrentState == GSYVideoView.CURRENT_STATE_NORMAL
                    || mCurrentState == GSYVideoView.CURRENT_STATE_ERROR)
        ) {
            mThumbImageViewLayout.visibility = View.VISIBLE
        }
    }

    fun addSingleClickListener(singleClickListener: SingleClickListener){
        this.singleClickListener = singleClickListener
    }

    fun addCompletionListener(completionListener: CompletionListener){
        this.completionListener = completionListener
    }

    override fun getLayoutId() = R.layout.tanlu_item_video_cover_media

    override fun getGSYVideoManager(): GSYVideoViewBridge {
        // The shared manager is given the application context, not this view's context, before the
        // singleton is returned.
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
        // Runs after the base update. A nonzero progress is written to the bar again, while zero
        // is skipped, so the bar keeps its last value; with the bar at 42 and progress 0, it stays
        // at 42.
        if (progress != 0){
            mProgressBar.setProgress(progress)
        }
    }


    fun loadCoverImage(url: String) {
        // Loads through the view's own context into the thumbnail view bound in init.
        Glide.with(context).load(url).into(coverImage)
    }


    /**
     * 设置播放按钮显示状态
     *
     */
    override fun updateStartImage() {
        // Pause icon while playing, refresh icon after an error, and the play icon for every other
        // state.
        when (mCurrentState) {
            CURRENT_STATE_PLAYING -> {
                start.setImageResource(R.drawable.selector_bg_btn_pause)
            }
            CURRENT_STATE_ERROR -> {
                start.setImageResource(R.drawable.main_video_refresh_btn)
            }
            else -> {
                start.setImageResource(R.drawable.selector_bg_btn_play)
            }
        }
    }

    fun setFullClickListener(listener: OnClickListener) {
        fullscreen.setOnClickListener(listener)
    }

    override fun onClickUiToggle() {
        super.onClickUiToggle()
        // Runs after the base toggle; throws if addSingleClickListener was never called.
        singleClickListener.onClick()
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()

    }

    override fun onAutoCompletion() {
        super.onAutoCompletion()
        // The bar is reset before the listener runs. Throws if addCompletionListener was never
        // called.
        mProgressBar.setProgress(0)
        completionListener.onCompletion()
        Log.d("tanlu_dev","MediaCoverVideoPlayer onAutoCompletion ------->")
    }

    override fun showWifiDialog() {
        // The base prompt is not run; playback starts at once.
        startPlayLogic()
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


    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The recycled check keeps an already recycled bitmap from being recycled twice, and the
        // reference is cleared in either case.
        if (mFullPauseBitmap != null && !mFullPauseBitmap!!.isRecycled) {
            mFullPauseBitmap!!.recycle()
        }
        mFullPauseBitmap = null
    }

    interface SingleClickListener{
        fun onClick()
    }
    interface CompletionListener{
        fun onCompletion()
    }

}
