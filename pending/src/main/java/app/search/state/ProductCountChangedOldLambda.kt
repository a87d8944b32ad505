/*
 * Grouped-card version of the count change. It marks the old-style card in progress, adds it to
 * pendingGroupProducts while the cart call runs, and then clears both.
 */
package app.search.state

import app.catalog.productcard.ProductCardItemOld
import app.checkout.ChangeDirection
import ru.sysavik.client.entity.product.Product

private class ProductCountChangedOldLambda(
    private val product: Product?,
    private val viewModel: BaseProductListCategoryViewModel,
    private val item: ProductCardItemOld,
    private val count: Int,
    private val direction: ChangeDirection,
) {
    suspend operator fun invoke() {
        // Without a product or a first offer id, no cart call is made and the grouped card is only
        // reset below.
        product?.firstOffer?.id?.let {
            viewModel.setGroupProductInCart(item, count, inProgress = true)
            viewModel.pendingGroupProducts.add(item)

            // Going to one item by increment uses changeItemCount and records a product select.
            // Every other case, such as 3 down to 2, sets the absolute quantity.
            if (count == 1 && direction == ChangeDirection.INCREMENT) {
                viewModel.cartInteractor.changeItemCount(it, count)
                viewModel.trackProductSelect(product)
            } else {
                viewModel.cartInteractor.setProductQuantity(it, count)
            }
        }

        // Reached on both paths, leaving the grouped card at the requested count with no progress
        // mark.
        viewModel.setGroupProductInCart(item, count, inProgress = false)
        viewModel.pendingGroupProducts.remove(item)
    }
}
