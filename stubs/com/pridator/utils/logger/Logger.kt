/* Stand-in for the host's utils library: a logger over android.util.Log. */
package com.pridator.utils.logger

import android.util.Log

object Logger {
    @JvmStatic
    fun d(tag: String, msg: String) = Log.d(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String) = Log.e(tag, msg)

    @JvmStatic
    fun e(tag: String, throwable: Throwable, msg: String) = Log.e(tag, msg, throwable)
}
