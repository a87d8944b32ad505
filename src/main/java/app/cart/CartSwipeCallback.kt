/*
 * Controls left swipes on cart rows for ItemTouchHelper, moving a row only a limited distance so
 * the remove labels beneath it show. Whether a row may swipe comes from each item's ISwipeable
 * flag. The offset is scaled by per-side widths that the two setters may change. The first draw
 * installs a pass-through touch listener so taps still reach views inside the rows, and dragging
 * is never allowed.
 */
package app.cart

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.swipe.IDrawerSwipeableViewHolder
import com.mikepenz.fastadapter.swipe.ISwipeable
import ru.sysavik.express.android.R

open class CartSwipeCallback : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * Set on the first onChildDraw so that only one pass-through listener is installed.
     */
    private var touchListenerAttached = false
    private val swipeDirection = ItemTouchHelper.LEFT
    private var escapeVelocityFactor = 1f
    /**
     * Largest left offset, in dp, that onChildDraw draws.
     */
    private var leftSwipeWidth = 20
    private var rightSwipeWidth = 20

    /**
     * A fling at half the default escape velocity is then enough to complete a swipe.
     */
    fun halveEscapeVelocity() {
        escapeVelocityFactor = 0.5f
    }

    fun enableWideLeftSwipe() {
        leftSwipeWidth = 96
        setDefaultSwipeDirs(swipeDirection or ItemTouchHelper.LEFT)
    }

    final override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // An ISwipeable item whose isSwipeable is false gets 0, which blocks its swipe; every
        // other item keeps the LEFT default.
        return when (val adapterItem = FastAdapter.getHolderAdapterItem<IItem<*>>(viewHolder)) {
            is ISwipeable -> if (adapterItem.isSwipeable) super.getSwipeDirs(recyclerView, viewHolder) else 0
            else -> super.getSwipeDirs(recyclerView, viewHolder)
        }
    }

    final override fun getSwipeEscapeVelocity(defaultValue: Float) = defaultValue * escapeVelocityFactor

    @SuppressLint("ClickableViewAccessibility")
    final override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        var itemView = viewHolder.itemView
        if (!touchListenerAttached) {
            recyclerView.setOnTouchListener(TouchPassthroughListener())
            touchListenerAttached = true
        }

        if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) {
            return
        }

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            val maxTranslatePx = if (dX < 0) {
                leftSwipeWidth
            } else {
                rightSwipeWidth
            }

            // A full-width swipe ends at maxTranslatePx dp. For example, with density 2, width
            // 1000 px and 20 dp, factor is 0.04, so dX -1000 gives -40 px.
            val factor = recyclerView.context.resources.displayMetrics.density / itemView.width * maxTranslatePx

            // Drawer holders move only their swipeable view, so the remove labels stay in place
            // behind it.
            itemView = if (viewHolder is IDrawerSwipeableViewHolder) {
                viewHolder.swipeableView
            } else {
                itemView
            }

            itemView.translationX = dX * factor
            val translationX = itemView.translationX

            // The labels show while the row is shifted at all and hide once it is back at zero.
            viewHolder.itemView.findViewById<TextView?>(R.id.removeTextView)?.isVisible = !(translationX == 0F)
            viewHolder.itemView.findViewById<TextView?>(R.id.removeNotAvailableTextView)?.isVisible =
                !(translationX == 0F)
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    final override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    /**
     * Only syncs the remove labels with contentLayout's offset; the row itself is not removed
     * here.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        viewHolder.itemView.findViewById<TextView?>(R.id.removeTextView)?.isVisible =
            !(viewHolder.itemView.findViewById<ConstraintLayout>(R.id.contentLayout).translationX == 0F)
        viewHolder.itemView.findViewById<TextView?>(R.id.removeNotAvailableTextView)?.isVisible =
            !(viewHolder.itemView.findViewById<ConstraintLayout>(R.id.contentLayout).translationX == 0F)
    }

    class TouchPassthroughListener : View.OnTouchListener {

        /**
         * Checks children from the topmost down and recurses into groups with the point shifted
         * into child coordinates. Returns null when no visible child contains the point.
         */
        private fun findChildAt(group: ViewGroup, x: Float, y: Float): View? {
            for (index in group.childCount - 1 downTo 0) {
                val child = group.getChildAt(index)
                val rect = Rect()
                child.getHitRect(rect)
                if (rect.contains(x.toInt(), y.toInt()) && child.isVisible) {
                    return when (child) {
                        is ViewGroup -> findChildAt(child, x - rect.left, y - rect.top)
                        else -> child
                    }
                }
            }

            return null
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(parent: View?, event: MotionEvent): Boolean {
            if (parent != null && parent is ViewGroup) {
                val touchedElement = findChildAt(parent, event.x, event.y)

                touchedElement?.let { element ->
                    when (event.actionMasked) {
                        // Only presses and releases reach the element's onTouchEvent.
                        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                            element.onTouchEvent(event)
                        }
                        else -> {
                        }
                    }
                }
            }
            // Returns false so the RecyclerView and ItemTouchHelper still handle the event.
            return false
        }
    }
}
