package app.cart

import app.checkout.ChangeDirection
import ru.sysavik.client.entity.cart.Cart
import ru.sysavik.client.entity.product.Product

internal class CartItemOperationHandler(private val item: CartProductItem) : (Int, ChangeDirection) -> Unit {
    override fun invoke(count: Int, operation: ChangeDirection) {
        // The model must be a CartItemData; any other model type throws a ClassCastException here.
        with(item.model as CartItemData) {
            setProductCount(count)

            // The saved cart keeps the actual cart's product, and the item model is replaced before
            // the click listener sees it.
            val savedCart = Cart.withProduct(actualCart, actualCart.product)
            item.model = copy(savedCart = savedCart)
            item.clickListener(item, operation)
        }
    }
}
