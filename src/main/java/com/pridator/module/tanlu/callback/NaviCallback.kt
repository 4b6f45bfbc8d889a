/*
 * Events along a route or a failure, on the main thread.
 */
package com.pridator.module.tanlu.callback

import com.pridator.module.tanlu.model.NaviResult

interface NaviCallback {
    fun onSuccess(data: NaviResult)

    fun onFail(message: String, status: Int)
}
