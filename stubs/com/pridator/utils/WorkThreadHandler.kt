/* Stand-in for the host's utils library: a work thread over a HandlerThread. */
package com.pridator.utils

import android.os.Handler
import android.os.HandlerThread

class WorkThreadHandler private constructor() {
    private val handler = Handler(HandlerThread("work-thread").apply { start() }.looper)

    fun postDelayed(runnable: Runnable, delay: Long) = handler.postDelayed(runnable, delay)

    companion object {
        @JvmStatic
        val instance by lazy { WorkThreadHandler() }
    }
}
