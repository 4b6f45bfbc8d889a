/*
 * Outcome of a thumbs-up request, delivered on the main thread.
 */
package com.pridator.module.tanlu.callback

interface IThumbsUpCallback {
    fun onThumbsUpSuccess()

    fun onThumbsUpFail()
}
