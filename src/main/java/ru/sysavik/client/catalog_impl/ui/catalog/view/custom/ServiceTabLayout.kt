/*
 * A TabLayout whose tabs' custom views, when they are MotionLayouts, all move together along one
 * shared progress value from 0 to 1. dragBy turns drag distance into progress as a fraction of
 * this view's height, and snapToNearestEnd then settles any in-between value at 0 or 1. addTab
 * gives each new tab the current progress, so tabs added later match the others. Progress is saved
 * beside the superclass state in a Bundle, and a layout change listener is registered only while
 * the view is attached.
 */
package ru.sysavik.client.catalog_impl.ui.catalog.view.custom

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import androidx.constraintlayout.motion.widget.MotionLayout
import app.catalog.filter.LayoutChangeListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.R

internal class ServiceTabLayout : TabLayout {

    constructor(context: Context, set: AttributeSet?) : this(context, set, R.attr.tabStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val superStateKey = "service tab layout super state key"
    private val tabsStateKey = "service tab layout tabs state key"

    /**
     * Progress runs from 0 at start to 1 at end; every value written to progress is clamped to
     * this range or set to one of its ends.
     */
    private val progressRange = 0f..1f

    private val threshold = 0.5f

    private var progress = progressRange.start

    private fun forEachMotionLayout(action: (MotionLayout) -> Unit) {
        for (index in 0 until tabCount) {
            // Tabs with no custom view, or with one that is not a MotionLayout, are skipped.
            val motionLayout = getTabAt(index)?.customView as? MotionLayout ?: continue
            action.invoke(motionLayout)
        }
    }

    fun snapToNearestEnd() {
        // Nothing happens when progress already sits at either end.
        if (progress != progressRange.start && progress != progressRange.endInclusive) {
            forEachMotionLayout { motionLayout ->
                if (motionLayout.progress >= threshold) {
                    motionLayout.transitionToEnd()
                    progress = progressRange.endInclusive
                } else if (motionLayout.progress < threshold) {
                    motionLayout.transitionToStart()
                    progress = progressRange.start
                }
            }
        }
    }

    fun dragBy(dragY: Int, parentOffset: Int): Boolean {
        // A positive drag while already at full progress returns false, so the caller handles the
        // scroll itself.
        if (tabCount == 0 || dragY > 0 && progress == progressRange.endInclusive) {
            return false
        }

        val scrollDistance = when {
            dragY > 0 && progress != progressRange.endInclusive -> dragY
            parentOffset < 0 -> parentOffset
            else -> return false
        }

        // The distance is scaled by this view's height. With a height of 200 and progress 0.5,
        // dragY 50 gives 0.75, and a parentOffset of -300 gives -1, which is clamped to 0.
        progress = (scrollDistance / height.toFloat() + progress).coerceIn(progressRange)

        forEachMotionLayout { motionLayout ->
            motionLayout.progress = progress
        }
        return true
    }

    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        super.addTab(tab, position, setSelected)

        val motionLayout = tab.customView as? MotionLayout

        motionLayout?.progress = progress
    }

    private val layoutChangeListener = LayoutChangeListener(this)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is added on attach and removed on detach, so it is registered only while
        // attached.
        addOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        (state as? Bundle)
            ?.let { bundle ->
                progress = bundle.getFloat(tabsStateKey)

                super.onRestoreInstanceState(bundle.getParcelable(superStateKey))
            } ?: super.onRestoreInstanceState(state)
    }

    override fun onSaveInstanceState(): Parcelable {
        return Bundle().apply {
            // The superclass state is nested under its own key so onRestoreInstanceState can
            // unwrap it; any non-Bundle state goes straight to the superclass.
            putParcelable(superStateKey, super.onSaveInstanceState())
            putFloat(tabsStateKey, progress)
        }
    }

    companion object {

        const val NO_INDEX: Int = 0
    }
}
