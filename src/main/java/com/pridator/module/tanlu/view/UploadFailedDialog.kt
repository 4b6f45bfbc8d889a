package com.pridator.module.tanlu.view

import android.content.Context
import android.view.View
import com.pridator.module.tanlu.R

/**
 * The network-error dialog with a second button that retries.
 */
class UploadFailedDialog(context: Context) : NetErrorDialog(context, R.layout.tanlu_dialog_upload_failed) {

    fun setOnOkClickListener(text: String, listener: View.OnClickListener) {
        setButton(findViewById(R.id.tanlu_dialog_ok), text, listener)
    }
}
