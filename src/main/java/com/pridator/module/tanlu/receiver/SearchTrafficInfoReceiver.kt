/*
 * Turns voice search broadcasts into VoiceCmdData objects and posts them on EventBus. The command
 * extra picks the case: each known command parses the data extra and may overwrite fields so that
 * obj names the event to search for. Unknown commands are only logged.
 */
package com.pridator.module.tanlu.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.pridator.module.tanlu.model.VoiceCmdData
import com.pridator.module.tanlu.util.Utils
import com.pridator.utils.logger.Logger
import org.greenrobot.eventbus.EventBus

class SearchTrafficInfoReceiver : BroadcastReceiver() {

    private val TAG = "SearchTrafficInfoReceiver"

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.d(TAG, "收到搜索事件广播====")
        // A missing intent or data extra becomes an empty string, which is still handed to the
        // parser.
        var data = intent?.getStringExtra("data") ?: ""
        var voiceData : VoiceCmdData? = null
        when (intent?.getStringExtra("command") ?: "") {
            "com.zhidao.share.road.closure.query" ->  { // 封路
                Logger.d(TAG, "封路: $data")

                voiceData = Utils.parseToVoiceCmdData(data)
                // For road closures the parsed obj holds the place, so it is moved into location
                // before obj is set to the fixed event name.
                voiceData.location = voiceData.obj
                voiceData.obj = "封路"
            }
            "com.zhidao.pathfinder.specifiedroad.search" -> { // 拥堵和路况
                Logger.d(TAG, "拥堵和路况：$data")
                voiceData = Utils.parseToVoiceCmdData(data)
                voiceData.obj = "拥堵"
            }
            "com.zhidao.novelty.query" -> {
                // Novelty queries keep every field exactly as parsed.
                voiceData = Utils.parseToVoiceCmdData(data)
            }
            "com.zhidao.share.traffic.police" -> { // 交通检查
                voiceData = Utils.parseToVoiceCmdData(data)
                voiceData.obj = "交通检查"
            }
            else -> {
                Logger.d(TAG, "未收录广播===${intent?.getStringExtra("command")}")
            }
        }


        // voiceData stays null only in the else branch, so unrecognised commands post nothing.
        voiceData?.let {
            Logger.d(TAG, "准备开始网络请求，搜索附近道路事件: $voiceData")
            EventBus.getDefault().post(it)


        }
    }

}
