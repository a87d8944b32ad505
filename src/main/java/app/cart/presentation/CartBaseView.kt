/*
 * Base class for cart screen states. It gives empty bodies to a subset of CartView's methods, so a
 * concrete state overrides only the callbacks it reacts to. Any call to these methods on a state
 * that does not override them does nothing.
 */
package app.cart.presentation

import app.catalog.productcard.ProductCardItemOld
import app.catalog.productcard.ProductCartItem
import app.catalog.search.SearchVariantItem
import app.catalog.suggest.SuggestItem2
import app.statemachine.BaseState
import ru.sysavik.client.entity.cart.CartData

/**
 * updateBadge, setSearchVisible and showEmpty get no bodies here, so a concrete subclass still has
 * to supply them.
 */
abstract class CartBaseView: BaseState<CartView, CartPresenter>(), CartView {

    override fun showProductItem(item: SearchVariantItem) { }
    override fun showCartSection(item: ProductCartItem) { }
    override fun showSort(sortCode: String, sortName: String) { }
    override fun showOffer(item: ProductCardItemOld) { }
    override fun showFilter(item: SuggestItem2) { }
    override fun hideLoading() { }
    override fun hideEmpty() { }
    override fun hideError() { }
    override fun clearList() { }
    override fun showCart(data: CartData?) { }
    override fun showCount(count: Int) { }
    override fun scrollToTop() {  }

}
