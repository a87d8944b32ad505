/*
 * Turns a click at an adapter position into a cart-count update for the product at that position.
 */
package promotion

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import ru.sysavik.client.entity.product.Product

internal class ProductClickHandler(
    private val adapter: FastAdapter<*>,
    private val fragment: PromotionWithProductsFragment,
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // Positions whose item is not a ModelAbstractItem, or whose model is not a Product, are
        // ignored.
        val item = adapter.getItem(position) as? ModelAbstractItem<*, *>
        (item?.model as? Product)?.let { product ->
            fragment.viewModel.updateProductCartCount(position, product)
        }
    }
}
