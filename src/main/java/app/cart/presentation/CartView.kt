/*
 * Operations the cart presenter can invoke on the current screen state. Most of them come in
 * show/hide pairs or are list updates. The no-op defaults in CartBaseView let each state implement
 * only what it needs.
 */
package app.cart.presentation

import app.catalog.productcard.ProductCardItemOld
import app.catalog.productcard.ProductCartItem
import app.catalog.search.SearchVariantItem
import app.catalog.suggest.SuggestItem2
import app.statemachine.State
import ru.sysavik.client.entity.cart.CartData

interface CartView : State<CartView, CartPresenter> {

    fun clearList()

    /**
     * The count is a String and arrives together with a success flag.
     */
    fun updateBadge(count: String, success: Boolean)
    fun setSearchVisible(visible: Boolean)

    fun showProductItem(item: SearchVariantItem)
    fun showCartSection(item: ProductCartItem)
    fun showFilter(item: SuggestItem2)
    fun showSort(sortCode: String, sortName: String)
    fun showOffer(item: ProductCardItemOld)
    fun scrollToTop()

    fun showEmpty()
    fun hideEmpty()

    /**
     * The cart data may be null, so implementations must handle null.
     */
    fun showCart(data: CartData?)
    fun showCount(count: Int)

    fun hideLoading()
    fun hideError()

}
