package com.pridator.module.tanlu.callback

import com.pridator.service.datamanager.IMogoDataChangedListener

/**
 * Receives the host's data changes, keeps the last one for a window that starts later, and passes
 * each on to the delegate.
 */
class DataSetChangedAdapter private constructor() : IMogoDataChangedListener {
    var data: Any? = null
        private set
    private var delegate: IMogoDataChangedListener? = null

    fun setDelegate(delegate: IMogoDataChangedListener?) {
        this.delegate = delegate
    }

    override fun onDataSetChanged(t: Any?) {
        data = t
        delegate?.onDataSetChanged(t)
    }

    companion object {
        private val instance = DataSetChangedAdapter()

        @JvmStatic
        fun getInstance() = instance
    }
}
