/* Stand-in for the host's utils library: a tip is a real short Toast; the host calls init with its context. */
package com.pridator.utils

import android.content.Context
import android.widget.Toast

object TipToast {
    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    @JvmOverloads
    fun shortTip(text: String, icon: TipDrawable? = null) {
        context?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
    }
}
