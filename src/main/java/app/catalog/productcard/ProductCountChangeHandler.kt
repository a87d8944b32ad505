/*
 * Counter callback that swaps the item's model for a copy with count 0 and isLoading set, then
 * passes the item, direction and new count to onOperation.
 */
package app.catalog.productcard

import app.checkout.ChangeDirection

class ProductCountChangeHandler(
    private val item: ProductCartItem
) : (Int, ChangeDirection) -> Unit {
    override fun invoke(count: Int, operation: ChangeDirection) {
        item.model = item.model?.copy(productCount = 0, isLoading = true)
        item.onOperation(
            item,
            operation,
            count
        )
    }
}
