package app.catalog2

import androidx.recyclerview.widget.RecyclerView
import ru.sysavik.client.catalog_impl.ui.product_list.view.items.ProductCardItem
import app.catalog.productcard.ProductCardItemOld
import ru.sysavik.client.core_ui.view.CartCounterView
import ru.sysavik.client.core_ui.view.CartCounterViewOld
import ru.sysavik.express.android.R

internal class CartCounterUpdateObserver(private val fragment: ProductListFragment) :
  (Triple<Int, Int, Boolean>) -> Unit {
  /**
   * The triple carries adapter position, count and loading flag, in that order.
   */
  override fun invoke(triple: Triple<Int, Int, Boolean>) {
    val itemPosition = triple.first
    val count = triple.second
    val isLoading = triple.third

    // Looks up the holder for the position; null when the item is not currently bound to a view.
    var productViewHolder: RecyclerView.ViewHolder? = fragment.requireView()
      .findViewById<RecyclerView>(R.id.productsRecyclerView).L(itemPosition) as? ProductCardItem.ViewHolder

    // Falls back to the older card type when the holder is not the new one.
    if (productViewHolder == null) {
      productViewHolder = fragment.requireView()
        .findViewById<RecyclerView>(R.id.productsRecyclerView).L(itemPosition) as? ProductCardItemOld.ProductCardViewHolder
    }

    // The new counter is given the count first, then the loading flag.
    if (productViewHolder is ProductCardItem.ViewHolder) {
      productViewHolder.itemView.findViewById<CartCounterView>(R.id.cartCounterView)
        .setCount(count)
      productViewHolder.itemView.findViewById<CartCounterView>(R.id.cartCounterView)
        .setLoading(isLoading)
    }

    // The old counter gets the loading flag before the start count, the reverse of the new one.
    if (productViewHolder is ProductCardItemOld.ProductCardViewHolder) {
      productViewHolder.itemView.findViewById<CartCounterViewOld>(R.id.cartCounterView)
        .setLoading(isLoading)
      productViewHolder.itemView.findViewById<CartCounterViewOld>(R.id.cartCounterView)
        .setStartCount(count)
    }
  }
}
