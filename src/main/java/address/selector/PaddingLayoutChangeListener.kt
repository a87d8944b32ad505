/*
 * Sets a RecyclerView's bottom padding to the observed view's height plus its bottom margin, once
 * that view's first layout change arrives.
 */
package address.selector

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class PaddingLayoutChangeListener(
        private val recyclerView: RecyclerView
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Removed before doing its work, so the listener runs only once.
        view.removeOnLayoutChangeListener(this)
        // The bottom margin counts as zero when the layout params are not MarginLayoutParams.
        recyclerView.setPadding(
            recyclerView.paddingLeft,
            recyclerView.paddingTop,
            recyclerView.paddingRight,
            view.height + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0),
        )
    }
}
