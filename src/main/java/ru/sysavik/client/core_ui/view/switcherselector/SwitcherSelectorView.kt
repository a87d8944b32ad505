/*
 * Forwards the position of each newly selected tab to one callback set through setOnReadyListener;
 * reselecting or leaving a tab reports nothing.
 */
package ru.sysavik.client.core_ui.view.switcherselector

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/**
 * Two-way switch (delivery, pickup) built from its tabs in the layout; reports the tab the user
 * selects.
 */
class SwitcherSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TabLayout(context, attrs) {

    /**
     * Starts as a no-op, so selections made before a listener is set are dropped.
     */
    private var onReady: (Int) -> Unit = {}

    init {
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) = onReady(tab.position)
            override fun onTabUnselected(tab: Tab) {}
            override fun onTabReselected(tab: Tab) {}
        })
    }

    fun setOnReadyListener(listener: (Int) -> Unit) {
        onReady = listener
    }

    /**
     * getTabAt gives null past the last tab, so an out-of-range position does nothing, and an
     * already selected tab is left alone.
     */
    fun selectTab(position: Int) {
        getTabAt(position)?.takeIf { !it.isSelected }?.select()
    }
}
