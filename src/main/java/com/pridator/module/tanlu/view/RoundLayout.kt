/*
 * The clip path is rebuilt on each size change and applied only around dispatchDraw, so children
 * are clipped but the layout's own background is not. The radius is 12 dp in pixels, e.g. 24 px at
 * density 2.
 */
package com.pridator.module.tanlu.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Clips its children to rounded corners.
 */
class RoundLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val radius = 12 * resources.displayMetrics.density
    private val path = Path()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        path.addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), radius, radius, Path.Direction.CW)
    }

    override fun dispatchDraw(canvas: Canvas) {
        val save = canvas.save()
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }
}
