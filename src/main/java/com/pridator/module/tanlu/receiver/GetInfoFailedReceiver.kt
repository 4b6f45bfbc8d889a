/*
 * Forwards a failed road-condition lookup broadcast to EventBus subscribers as a GetInfoError
 * carrying the broadcast's type extra, and ignores broadcasts with any other action.
 */
package com.pridator.module.tanlu.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.pridator.module.tanlu.model.event.GetInfoError
import org.greenrobot.eventbus.EventBus

class GetInfoFailedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(
            "GetInfoFailedReceiver",
            "-----1-------"
        )
        if (intent.action
            == "com.zhidao.roadcondition.getinfo.failed") {
            // type is null when the broadcast has no type extra, and it is posted as is.
            val type =
                intent.getStringExtra("type")
            Log.d(
                    "GetInfoFailedReceiver",
                    " ---2---- type = " + type
            )
            EventBus.getDefault().post(GetInfoError(type))
        }
    }
}
