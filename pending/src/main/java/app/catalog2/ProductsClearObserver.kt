/*
 * When invoked, removes every child view from the fragment's product list RecyclerView; it needs
 * the fragment's view to exist.
 */
package app.catalog2

import androidx.recyclerview.widget.RecyclerView
import ru.sysavik.express.android.R

class ProductsClearObserver(
    private val fragment: ProductListFragment
) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        fragment.requireView().findViewById<RecyclerView>(R.id.productsRecyclerView).removeAllViews()
    }
}
