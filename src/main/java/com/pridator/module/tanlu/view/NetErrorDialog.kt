/*
 * A subclass's layoutId must still hold the cancel, content and sub-content ids, since the finders
 * look them up in whatever layout was set. Both button setters go through setButton, whose wrapper
 * runs the caller's listener before dismiss, so the listener still sees the dialog open.
 */
package com.pridator.module.tanlu.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.pridator.module.tanlu.R

/**
 * A message with a cancel button; each button closes the dialog after its listener ran.
 */
open class NetErrorDialog @JvmOverloads constructor(
    context: Context, layoutId: Int = R.layout.tanlu_dialog_net_error
) : Dialog(context) {

    init {
        setContentView(layoutId)
    }

    fun getTxtCancel(): TextView = findViewById(R.id.tanlu_dialog_cancel)

    fun setContent(text: String) {
        findViewById<TextView>(R.id.tanlu_dialog_content).text = text
    }

    fun setSubContent(text: String) {
        findViewById<TextView>(R.id.tanlu_dialog_sub_content).text = text
    }

    fun setOnCancelListener(text: String, listener: View.OnClickListener) {
        setButton(getTxtCancel(), text, listener)
    }

    protected fun setButton(button: TextView, text: String, listener: View.OnClickListener) {
        button.text = text
        button.setOnClickListener {
            listener.onClick(it)
            dismiss()
        }
    }
}
