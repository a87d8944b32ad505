/*
 * Declares a dataSource typed as CartFragment, plus two nested listener interfaces: one for
 * address selection and one for changes to the address list and cart count.
 */
package selection

import app.cart.ui.CartFragment

interface AddressSource {
    val dataSource: CartFragment

    interface AddressSelectionListener {
        fun onAddressSelected(address: String)
    }

    interface AddressListListener {
        fun onAddressListChanged(address: String, list: List<Any?>, id: Long, name: String?)
        fun onCartCountChanged(count: Int)
        fun onChanged(isEmpty: Boolean)
    }
}
