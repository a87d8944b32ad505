/*
 * Declares injection targets for the promo code dialog, the cart fragment and the missing products
 * dialog. ComponentFactory.create builds the component from an AppComponent, setting it on the
 * builder before build.
 */
package app.di8

import cart.missing.MissingProductsDialogFragment
import app.cart.promocode.PromoCodeDialogFragment
import app.cart.ui.CartFragment
import appcomponent.AppComponent

interface AddressComponent {
    fun bindViewModel(promoCodeDialogFragment: PromoCodeDialogFragment)
    fun bindRouter(cartFragment: CartFragment)
    fun bindAnalytics(missingProductsDialogFragment: MissingProductsDialogFragment)
    object ComponentFactory {
        fun create(appProvider: AppComponent): AddressComponent {
            val builder = AppComponentBuilder()
            builder.setComponent(appProvider)
            return builder.build()
        }
    }
}
