/*
 * Applies a quantity change for one product card. The card is marked in progress and added to
 * pendingProducts while the cart call runs. Afterwards the progress mark is cleared and the card
 * is removed from the pending set.
 */
package app.search.state

import app.catalog.productcard.ProductCardItem
import app.checkout.ChangeDirection
import ru.sysavik.client.entity.product.Product

private class ProductCountChangedLambda(
    private val product: Product?,
    private val viewModel: BaseProductListCategoryViewModel,
    private val item: ProductCardItem,
    private val count: Int,
    private val direction: ChangeDirection,
) {
    suspend operator fun invoke() {
        // Without a product or a first offer id, no cart call is made and the card is only reset
        // below.
        product?.firstOffer?.id?.let {
            viewModel.setProductInCart(item, count, inProgress = true)
            viewModel.pendingProducts.add(item)

            // Going to one item by increment uses changeItemCount and records a product select.
            // Every other case, such as 3 down to 2, sets the absolute quantity.
            if (count == 1 && direction == ChangeDirection.INCREMENT) {
                viewModel.cartInteractor.changeItemCount(it, count)
                viewModel.trackProductSelect(product)
            } else {
                viewModel.cartInteractor.setProductQuantity(it, count)
            }
        }

        // Reached on both paths, leaving the card at the requested count with no progress mark.
        viewModel.setProductInCart(item, count, inProgress = false)
        viewModel.pendingProducts.remove(item)
    }
}
