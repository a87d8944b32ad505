/*
 * Updates the cart counter inside one product card, given its adapter position, count and loading
 * flag. It looks up the view holder as the newer card type, falls back to the older type, and then
 * drives the counter view that holder carries. When no holder is bound at that position, nothing
 * changes.
 */
package app.catalog2

import androidx.recyclerview.widget.RecyclerView
import app.catalog.productcard.ProductCartItem
import app.catalog.productcard.ProductCardItemOld
import ru.sysavik.client.core_ui.view.CartCounterView
import ru.sysavik.client.core_ui.view.CartCounterViewOld
import ru.sysavik.express.android.R

internal class CartCounterUpdateObserver(private val fragment: ProductListFragment) :
  (Triple<Int, Int, Boolean>) -> Unit {
  override fun invoke(triple: Triple<Int, Int, Boolean>) {
    val itemPosition = triple.first
    val count = triple.second
    val isLoading = triple.third

    // findViewHolderForAdapterPosition gives null when no holder is bound at the position, and as?
    // also turns a holder of the other type into null.
    var productViewHolder: RecyclerView.ViewHolder? = fragment.requireView()
      .findViewById<RecyclerView>(R.id.productsRecyclerView).findViewHolderForAdapterPosition(itemPosition) as? ProductCartItem.ViewHolder

    if (productViewHolder == null) {
      productViewHolder = fragment.requireView()
        .findViewById<RecyclerView>(R.id.productsRecyclerView).findViewHolderForAdapterPosition(itemPosition) as? ProductCardItemOld.ProductCardViewHolder
    }

    // The two type checks are exclusive, so at most one counter is updated.
    if (productViewHolder is ProductCartItem.ViewHolder) {
      productViewHolder.itemView.findViewById<CartCounterView>(R.id.cartCounterView)
        .setCount(count)
      productViewHolder.itemView.findViewById<CartCounterView>(R.id.cartCounterView)
        .isLoading = isLoading
    }

    if (productViewHolder is ProductCardItemOld.ProductCardViewHolder) {
      productViewHolder.itemView.findViewById<CartCounterViewOld>(R.id.cartCounterView)
        .showLoading(isLoading)
      productViewHolder.itemView.findViewById<CartCounterViewOld>(R.id.cartCounterView)
        .setCount(count)
    }
  }
}
