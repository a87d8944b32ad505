/*
 * Draws one dot per pager page and colours the current one. attachToPager reads the page count and
 * position, then registers a callback that refreshes both on each page change, and each refresh
 * re-measures and redraws the view.
 */
package ru.sysavik.client.core_ui.view.viewpager_indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import ru.sysavik.express.android.R

/**
 * A row of dots, one per page of the attached pager, with the current page's dot highlighted.
 */
class ScrollingPagerIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotSize = resources.displayMetrics.density * 6
    private var pager: ViewPager2? = null
    private var count = 0
    private var current = 0

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            current = position
            count = pager?.adapter?.itemCount ?: 0
            requestLayout()
            invalidate()
        }
    }

    fun attachToPager(pager: ViewPager2) {
        // Unregisters from any earlier pager first, so only one pager drives the dots.
        detachFromPager()
        this.pager = pager
        count = pager.adapter?.itemCount ?: 0
        current = pager.currentItem
        pager.registerOnPageChangeCallback(pageCallback)
        requestLayout()
        invalidate()
    }

    fun detachFromPager() {
        pager?.unregisterOnPageChangeCallback(pageCallback)
        pager = null
    }

    /**
     * Ignores the parent's specs. At density 2, dotSize is 12 px, so 5 pages measure 120 by 24 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension((count * dotSize * 2).toInt(), (dotSize * 2).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until count) {
            paint.color = ContextCompat.getColor(
                context, if (i == current) R.color.catalog_pager_dot_selected else R.color.catalog_pager_dot
            )
            // Slot i is 2 * dotSize wide, with its dot centred in it. With dotSize 12, the centres
            // fall at 12, 36 and 60, each with radius 6.
            canvas.drawCircle(dotSize * (2 * i + 1), dotSize, dotSize / 2, paint)
        }
    }
}
