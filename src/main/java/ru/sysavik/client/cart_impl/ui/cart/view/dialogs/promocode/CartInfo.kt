/*
 * Bundles whether a promo code is applied with the cart data, which may be null, for parcelling.
 */
package ru.sysavik.client.cart_impl.ui.cart.view.dialogs.promocode

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.sysavik.client.entity.cart.CartData

@Parcelize
internal data class CartInfo(
    val isPromoCodeApplied: Boolean,
    val cartData: CartData?
) : Parcelable
