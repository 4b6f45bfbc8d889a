/*
 * Outcome of an error report upload, called on the main thread.
 */
package com.pridator.module.tanlu.callback

import com.pridator.commons.data.BaseData

interface UploadShareCallback {
    fun onSuccess(baseData: BaseData)

    fun onFail(message: String, code: Int)
}
