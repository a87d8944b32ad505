package filter.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ui.util.dpToPxRounded

/**
 * Декоратор для элементов списка фильтров
 */
class FilterItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Offsets are in dp and converted to pixels. Without an adapter, outRect is left untouched.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter
        if (adapter != null) {
            val itemCout = adapter.itemCount
            val position = parent.getChildAdapterPosition(view)

            /**
             * [top]    - Отступ от края`RecyclerView` до элемента
             * [left]   - Отступ слева от элемента до края`RecyclerView`
             * [right]  - Отступ справа от элемента до края`RecyclerView`
             * [bottom] - Отступ снизу от краа`RecyclerView` до нижней границы RecyclerView
             * */
            var top     = 0
            var left    = 0
            var right   = 8
            var bottom  = 16

            // The first item swaps its left margin to 16dp and the last swaps its right margin to
            // 16dp. Items in between get only 8dp on the right. With 3 items, the insets are
            // L16/R8, L0/R8 and L0/R16, each with 16dp below. A single item matches only the first
            // branch, so it gets L16/R8.
            when (position) {
                0           -> left = bottom
                itemCout-1  -> right = bottom
            }

            outRect.top     = dpToPxRounded(top)
            outRect.left    = dpToPxRounded(left)
            outRect.right   = dpToPxRounded(right)
            outRect.bottom  = dpToPxRounded(bottom)
        }
    }
}
