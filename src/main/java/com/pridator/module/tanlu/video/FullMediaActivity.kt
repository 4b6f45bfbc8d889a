/*
 * Plays one video full screen under a title bar that shows its address and formatted time. launch
 * packs the URL, thumbnail, address and time into extras and starts the activity with no
 * transition. onCreate reads them back, wires up the player, starts playback and hands the title
 * group to HideControl so it hides after 3000 ms. Taps on the video bring the title back, while
 * the end of playback, the back icon or the back key finishes the activity. GSYVideoManager is
 * resumed, paused and released in step with the activity lifecycle.
 */
package com.pridator.module.tanlu.video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pridator.module.tanlu.R
import com.pridator.module.tanlu.util.HideControl
import com.pridator.module.tanlu.util.formatDate
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder

class FullMediaActivity : AppCompatActivity(), View.OnClickListener {

    companion object {
        const val TAG = "FullMediaActivity"

        //进入FullMediaActivity的数据传输key
        const val PARAM_VIDEO_URL = "param_video_url"
        const val PARAM_THUMB_URL = "param_thumb_url"
        const val PARAM_ADDRESS = "param_address"
        const val PARAM_TIME = "generate_time"


        fun launch(
            context: Activity,
            videoUrl: String,
            thumbnail: String,
            address: String,
            generateTime: Long
        ) {
            val intent = Intent(context, FullMediaActivity::class.java)
            intent.putExtra(PARAM_VIDEO_URL, videoUrl)
            intent.putExtra(PARAM_THUMB_URL, thumbnail)
            intent.putExtra(PARAM_ADDRESS, address)
            intent.putExtra(PARAM_TIME, generateTime)
            context.startActivity(intent)
            // Zero animations make the screen appear at once; handleBack does the same on exit.
            context.overridePendingTransition(0, 0)
        }
    }

    private var control = HideControl()

    private var gsyVideoOptionBuilder = GSYVideoOptionBuilder()

    private var videoUrl: String? = null
    private var thumbUrl: String? = null
    private var address: String? = null
    /**
     * Stays 0 when the time extra is missing, because handleIntent defaults it to 0L.
     */
    private var generateTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tanlu_activity_media_full)

        // handleIntent must run before setListener, which reads thumbUrl and videoUrl.
        handleIntent()
        setListener()
        // Only the title group is passed, so view2 stays null inside HideControl.
        control.startHideTimer(findViewById(R.id.group_media_title))
    }

    private fun handleIntent() {
        intent.apply {
            videoUrl = getStringExtra(PARAM_VIDEO_URL)
            thumbUrl = getStringExtra(PARAM_THUMB_URL)
            address = getStringExtra(PARAM_ADDRESS)
            generateTime = getLongExtra(PARAM_TIME, 0L)
        }
    }

    override fun onResume() {
        super.onResume()
        // The title texts are refreshed on every resume from the fields read in onCreate.
        updateInformation()
        GSYVideoManager.onResume()
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    private fun setListener() {

        findViewById<ImageView>(R.id.iv_media_back).setOnClickListener(this)


        val videoPlayer =
            findViewById<MediaCoverVideoPlayer>(R.id.video_view)
        videoPlayer.addSingleClickListener(object :
            MediaCoverVideoPlayer.SingleClickListener {
            override fun onClick() {
                control.resetHideTimer()
            }
        })
        videoPlayer.addCompletionListener(object : MediaCoverVideoPlayer.CompletionListener {
            override fun onCompletion() {
                handleBack()
            }

        })
        // The thumbnail extra is required here; thumbUrl!! throws when it is absent.
        findViewById<MediaCoverVideoPlayer>(R.id.video_view).loadCoverImage(
            thumbUrl!!
        )
        // Options are applied to the player before the start button is clicked below, so playback
        // uses this URL with caching enabled.
        gsyVideoOptionBuilder
            .setUrl(videoUrl)
            .setCacheWithPlay(true)
            .setPlayTag(TAG)
            .build(findViewById<MediaCoverVideoPlayer>(R.id.video_view))
        // Simulating a tap on the start button begins playback without user input.
        videoPlayer.startButton.performClick()
    }

    //更新视频信息 如:地址与时间
    private fun updateInformation() {
        val titleContentTv = findViewById<TextView>(R.id.tv_media_title_content)
        titleContentTv.text = address
        val titleTimeTv = findViewById<TextView>(R.id.tv_media_title_time)
        titleTimeTv.text = generateTime.formatDate()
    }

    override fun onClick(v: View) {
        // Only the back icon is registered with this listener, and it is matched by comparing
        // against the looked-up view.
        if (v == findViewById<ImageView>(R.id.iv_media_back)) {
            handleBack()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every player that GSYVideoManager tracks, not only this screen's player.
        GSYVideoManager.releaseAllVideos()
    }

    //处理返回的逻辑
    private fun handleBack() {
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        // super.onBackPressed already finishes the activity; handleBack then adds the no-animation
        // exit.
        super.onBackPressed()
        handleBack()
    }
}
