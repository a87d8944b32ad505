/*
 * Debounces visibility checks of a RecyclerView's attached children on the main thread. It calls
 * back with the adapter position of each child that newly becomes mostly visible. visibleItems
 * remembers reported positions, so a position is reported once until it is fully hidden or no
 * longer attached, and after that it can be reported again. reset clears that memory.
 */
package app.catalog.visibility

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class RecyclerViewItemVisibilityChecker(
        private val recyclerView: RecyclerView,
        private val onVisibilityChanged: (identifier: Int) -> Unit
) : CoroutineScope {

    private var checkJob: Job? = null
    /**
     * The Main dispatcher keeps the view reads in check() on the UI thread.
     */
    private val scope = Job() + Dispatchers.Main
    private val visibleItems = LinkedHashSet<Int>()
    private val visibleRect = Rect()

    override val coroutineContext: CoroutineContext
        get() = scope

    fun check() {
        // Cancelling the pending pass means a burst of calls, such as one per scroll event,
        // produces a single pass 200 ms after the last call.
        checkJob?.cancel()
        checkJob = launch {
            delay(200)
            // Positions seen in this pass; remembered positions missing from it are forgotten
            // afterwards.
            val startCheckingItems = LinkedHashSet<Int>()
            for (i in 0 until recyclerView.childCount) {
                val item = recyclerView.getChildAt(i)
                val r = item.getGlobalVisibleRect(visibleRect)
                val position = recyclerView.getChildAdapterPosition(item)
                startCheckingItems.add(position)
                if (updateVisibility(r, visibleRect, item, position)) {
                    onVisibilityChanged(position)
                }
            }
            removeVisibleItems(startCheckingItems)
        }
    }

    private fun removeVisibleItems(startCheckingItems: LinkedHashSet<Int>) {
        visibleItems.removeAll { item ->
            !startCheckingItems.contains(item)
        }
    }

    // Reports an item only once, when more than 90% of its height and width is on screen
    private fun updateVisibility(r: Boolean, visibleRect: Rect, item: View, position: Int): Boolean {
        var isSent = false
        // A child with no visible part is forgotten so it can be reported again. A child below the
        // 90% threshold keeps its state, so a 100px-high row showing 85px is neither reported nor
        // forgotten.
        if (!r) {
            visibleItems.remove(position)
        } else if (!visibleItems.contains(position)
                && visibleRect.height() > item.height * 0.9f
                && visibleRect.width() > item.width * 0.9f) {
            isSent = true
            visibleItems.add(position)
        }
        return isSent
    }

    /**
     * After this, the next check reports every qualifying visible child again.
     */
    fun reset() {
        visibleItems.clear()
    }
}
