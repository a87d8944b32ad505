/*
 * Sets the spacing around each RecyclerView item for linear and grid layouts. getItemOffsets
 * gathers the item's position, the orientation and the span count. applyOffsets orders the spacing
 * arguments by orientation, and computeOffsets sorts the position into first or last row and
 * column. Edge items get the outer and end values, while inner items get only right and bottom
 * spacing.
 */
package ui.spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    private val spacingBottom: Int,
    private val spacingRight: Int,
    private val spacingLeft: Int,
    private val spacingTop: Int,
    private val endRight: Int,
    private val endBottom: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val lm = parent.layoutManager
        val childPos = parent.getChildAdapterPosition(view)
        // GridLayoutManager extends LinearLayoutManager, so it must be matched first. A linear
        // list is treated as a grid of one span, and any other layout manager leaves outRect as
        // supplied.
        when (lm) {
            is GridLayoutManager -> applyOffsets(outRect, childPos, lm.orientation, lm.spanCount, state.itemCount)
            is LinearLayoutManager -> applyOffsets(outRect, childPos, lm.orientation, 1, state.itemCount)
            else -> {}
        }
    }

    private fun applyOffsets(outRect: Rect, childPos: Int, orientation: Int, columsNeeded: Int, childCount: Int) {
        val offsets = if (orientation == 1) {
            computeOffsets(
                childPos,
                columsNeeded,
                childCount,
                spacingBottom,
                spacingRight,
                spacingLeft,
                spacingTop,
                endRight,
                endBottom
            )
        } else {
            // Horizontal layouts reuse the vertical computation and rotate the resulting sides.
            computeOffsets(
                childPos,
                columsNeeded,
                childCount,
                spacingRight,
                spacingBottom,
                spacingTop,
                spacingLeft,
                endBottom,
                endRight
            ).run {
                // The swapped arguments plus this rotation put the scroll-direction edges on left
                // and right, e.g. the first column of a horizontal list gets spacingLeft and the
                // last gets endRight.
                Rect().apply {
                    left = this@run.top
                    top = this@run.right
                    right = this@run.bottom
                    bottom = this@run.left
                }
            }
        }
        // The values must be copied into outRect because RecyclerView reads the rect it passed in.
        outRect.set(offsets)
    }

    companion object {
        /**
         * noOfSpanLines must be positive, and each item is assumed to fill exactly one span. With
         * one span, every item is both first and last column.
         */
        private fun computeOffsets(
            childPos: Int,
            noOfSpanLines: Int,
            noOfViews: Int,
            bottomOffset: Int,
            rightOffset: Int,
            leftOffset: Int,
            topOffset: Int,
            endRight: Int,
            endBottom: Int
        ): Rect {
            val isFirstRow = childPos < noOfSpanLines
            // Items at or past the start of the last row get endBottom,
            // e.g. 7 items, 3 spans: (7 - 1) / 3 * 3 = 6, so only position 6 is last row. When the count
            // divides evenly, e.g. 6 items, positions 3 to 5 qualify.
            val isLastRow = childPos >= (noOfViews - 1) / noOfSpanLines * noOfSpanLines
            // e.g. with 3 spans, position 5 is last column since 6 % 3 is 0, and position 3 is
            // first column since 3 % 3 is 0.
            val isLastColumn = (childPos + 1) % noOfSpanLines == 0
            val isFirstColumn = childPos % noOfSpanLines == 0
            return Rect().also {
                it.right = if (isLastColumn) endRight else rightOffset
                it.left = if (isFirstColumn) leftOffset else 0
                it.bottom = if (isLastRow) endBottom else bottomOffset
                it.top = if (isFirstRow) topOffset else 0
            }
        }
    }
}
