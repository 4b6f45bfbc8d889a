/*
 * Each check answers synchronously through ResultCallback, and a missing chat provider counts as
 * false rather than as an error. callChatting copies the marker's user fields into a
 * MogoDriverInfo and makes no call when no provider is present.
 */
package com.pridator.module.tanlu.util

import android.content.Context
import com.pridator.module.common.entity.MarkerLocation
import com.pridator.module.common.entity.MarkerUserInfo
import com.pridator.module.tanlu.fragment.TanluServiceManager
import com.zhidao.carchattingprovider.MogoDriverInfo

/**
 * Car-to-car chat through the host's chat provider.
 */
object ChatUtil {

    fun interface ResultCallback {
        fun onResult(result: Boolean)
    }

    @JvmStatic
    fun isCanCall(context: Context, callback: ResultCallback) {
        callback.onResult(TanluServiceManager.getCarsChattingProvider()?.isCanCall(context) == true)
    }

    @JvmStatic
    fun isOnLine(sn: String?, context: Context, callback: ResultCallback) {
        // A null sn answers false without asking the provider.
        callback.onResult(sn != null && TanluServiceManager.getCarsChattingProvider()?.isOnline(sn, context) == true)
    }

    @JvmStatic
    fun callChatting(userInfo: MarkerUserInfo?, location: MarkerLocation?) {
        val driver = MogoDriverInfo()
        driver.sn = userInfo?.sn
        driver.userName = userInfo?.userName
        driver.userHead = userInfo?.userHead
        // A missing location calls with 0.0 for both coordinates.
        TanluServiceManager.getCarsChattingProvider()?.callChatting(driver, location?.lat ?: 0.0, location?.lon ?: 0.0)
    }
}
