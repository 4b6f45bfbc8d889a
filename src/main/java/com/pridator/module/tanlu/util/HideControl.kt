/*
 * Shows up to two ConstraintLayout groups and hides them 3000 ms after the latest start or reset.
 * startHideTimer stores the groups and arms the timer, resetHideTimer shows them again and
 * restarts it, and endHideTime cancels it and drops the groups. The delayed runnable does not
 * touch views itself; it posts MSG_HIDE to a Handler bound to the Looper of the thread that
 * created this object, and that handler sets the stored groups GONE.
 */
package com.pridator.module.tanlu.util

import android.os.Handler
import android.os.Message
import android.view.View
import androidx.constraintlayout.widget.Group

class HideControl {

    private var mHideHandler : HideHandler = HideHandler()

    var view1 : Group? = null

    var view2 : Group? = null

    val hideRunnable = Runnable {
        mHideHandler.obtainMessage(MSG_HIDE).sendToTarget()
    }

    fun startHideTimer(view1: Group, view2: Group? = null) {
        this.view1 = view1
        this.view2 = view2

        // Cancelling first keeps at most one hide pending, so repeated calls push the deadline
        // back instead of stacking hides.
        mHideHandler.removeCallbacks(hideRunnable)

        if (view1.visibility == View.GONE) {
            view1.visibility = View.VISIBLE
        }
        if (view2 != null) {
            if (view2.visibility == View.GONE) {
                view2.visibility = View.VISIBLE
            }
        }

        mHideHandler.postDelayed(hideRunnable, 3000)
    }


    /**
     * If startHideTimer was never called, no view changes but the timer is still armed, and the
     * hide then finds no groups.
     */
    fun resetHideTimer() {
        view1?.let {
            it.visibility = View.VISIBLE
        }

        view2?.let {
            it.visibility = View.VISIBLE
        }

        mHideHandler.removeCallbacks(hideRunnable)
        mHideHandler.postDelayed(hideRunnable, 3000)
    }

    fun endHideTime() {
        // With the groups cleared, a MSG_HIDE already queued finds nothing to hide.
        mHideHandler.removeCallbacks(hideRunnable)

        if (view1 != null) {
            view1 = null
        }

        if (view2 != null) {
            view2 = null
        }
    }

    /**
     * Being inner, the handler reads view1 and view2 at the moment the message is handled, not
     * when it was posted.
     */
    private inner class HideHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what) {
                MSG_HIDE -> {
                    view1?.let {
                        it.visibility = View.GONE
                    }

                    view2?.let {
                        it.visibility = View.GONE
                    }
                }
            }
        }
    }

    companion object {
        const val MSG_HIDE = 1
    }
}
