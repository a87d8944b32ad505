package selection

import app.cart.ui.CartFragment

/**
 * The cart feature for the CART tab: each call makes a new cart screen.
 */
class CartScreenSource : AddressSource {
    override val dataSource: CartFragment
        get() = CartFragment()
}
