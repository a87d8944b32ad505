/*
 * Calls onItemVisible once for each position the first time scrolling brings it within the last
 * visible position, and remembers the highest position reported. Items come from the ItemAdapter
 * registered as adapterId in the FastAdapter, and positions index its list directly.
 */
package ui.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import logging.AppLogger
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter

abstract class ScrollVisibleItemListener<Item : IItem<out RecyclerView.ViewHolder>, Lm : LinearLayoutManager>(
    private val adapterId: Int
) : RecyclerView.OnScrollListener() {

    /**
     * A value of -1 means nothing has been reported yet; a first pass with position 4 last visible
     * reports 0 through 4, and scrolling back reports nothing.
     */
    private var lastScrolledIndex = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val lastVisibleItemIndex = (recyclerView.layoutManager
            as LinearLayoutManager).findLastVisibleItemPosition()
        if (lastVisibleItemIndex > lastScrolledIndex) {
            val list = ((recyclerView.adapter as FastAdapter<*>).adapter(adapterId)
                as ItemAdapter<Item>).itemList.items

            for (index in lastScrolledIndex + 1..lastVisibleItemIndex) {
                AppLogger.debug("onScrolled index ${index}")
                if (index != -1) {
                    try {
                        // Positions past the end of the list are skipped, and failures are logged
                        // so that later positions still get their call.
                        if (index < list.size) onItemVisible(list[index], index)
                    } catch (e: Exception) {
                        AppLogger.error(e)
                    }
                }
            }

            lastScrolledIndex = lastVisibleItemIndex
        }
    }

    abstract fun onItemVisible(item: Item, index: Int)
}
