/*
 * Keeps a ScrollingPagerIndicator in step with a ViewPager2's adapter and scroll position. attach
 * first copies the item count and current page into the indicator. It then registers an adapter
 * observer that forwards full data changes, and a page callback that forwards clamped scroll
 * offsets. The adapter and pager are kept in fields so detach can unregister both listeners and
 * syncIndicator can re-read count and position. If the pager has no adapter when attach runs, no
 * dot count is set and no observer is registered.
 */
package app.catalog.pager

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ru.sysavik.client.core_ui.view.viewpager_indicator.ScrollingPagerIndicator

internal class PagerIndicatorBinder {
    /**
     * Only onChanged is overridden, so item-range notifications such as inserts or removals do not
     * reach the indicator through this observer.
     */
    private class AdapterChangeObserver(private val indicator: ScrollingPagerIndicator) : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = indicator.onDataChanged()
    }

    private var adapter: RecyclerView.Adapter<*>? = null
    private var pager: ViewPager2? = null

    private var observer: RecyclerView.AdapterDataObserver? = null
    private var pageChangeListener: ViewPager2.OnPageChangeCallback? = null

    fun attach(indicator: ScrollingPagerIndicator, pager: ViewPager2) {
        this.adapter = pager.adapter
        this.pager = pager

        adapter?.run {
            indicator.setDotCount(this.itemCount)
        }

        pager.run {
            indicator.setCurrentPosition(currentItem)
        }

        observer = AdapterChangeObserver(indicator)
        adapter?.registerAdapterDataObserver(observer!!)
        pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
            // Holds whether the last reported scroll state was idle; it starts true, so a
            // selection before any scroll triggers a resync.
            private var isIdle = true

            override fun onPageScrollStateChanged(state: Int) {
                isIdle = state == ViewPager2.SCROLL_STATE_IDLE
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Clamps the offset into 0..1: for example, 1.3 becomes 1f and -0.2 becomes 0f.
                val progress = when {
                    positionOffset < 0 -> 0f
                    positionOffset > 1 -> 1f
                    else -> positionOffset
                }
                indicator.onPageScrolled(position, progress)
            }

            override fun onPageSelected(position: Int) {
                // Resyncs count and position only when the pager is idle; while it is moving,
                // onPageScrolled already drives the indicator.
                if (isIdle) {
                    syncIndicator(indicator)
                }
            }
        }
        pager.registerOnPageChangeCallback(pageChangeListener!!)
    }

    fun detach() {
        // The fields are not cleared, so a later attach simply overwrites them with the new
        // adapter, pager and listeners.
        if (observer != null) adapter?.unregisterAdapterDataObserver(observer!!)
        if (pageChangeListener != null) pager?.unregisterOnPageChangeCallback(pageChangeListener!!)
    }

    private fun syncIndicator(indicator: ScrollingPagerIndicator) {
        adapter?.run {
            indicator.setDotCount(this.itemCount)
        }
        pager?.run {
            indicator.setCurrentPosition(this.currentItem)
        }
    }
}
