/*
 * A road line's points or a failure, on the main thread.
 */
package com.pridator.module.tanlu.callback

import com.pridator.module.tanlu.model.PathLineResult

interface RoadLineCallback {
    fun onSuccess(pathLine: PathLineResult)

    fun onFail(message: String, code: Int)
}
