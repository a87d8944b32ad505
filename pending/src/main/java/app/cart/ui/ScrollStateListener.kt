/*
 * On every scroll state change, asks the fragment's scroll helper to re-check, and does nothing
 * when no helper is set.
 */
package app.cart.ui

import androidx.recyclerview.widget.RecyclerView

class ScrollStateListener(
    val cartFragment: CartFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        cartFragment.scrollHelper?.check()
    }
}
