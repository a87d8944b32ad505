package app.mapper

import model.pricing.MeasureUnit
import products.toProduct
import ru.sysavik.client.entity.cart.Cart
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.cart.Coupon
import ru.sysavik.client.network.response.cart.BasketItemResponse
import ru.sysavik.client.network.response.cart.CartResponse

/**
 * Maps the server cart. basketItems stays null when absent, while unavailableItems falls back to
 * an empty list.
 */
object CartMapper {

    @JvmStatic
    fun toCartData(response: CartResponse): CartData = with(response.data) {
        CartData(
            priceUpdated,
            isBasketRestrictionError,
            basketRestrictionErrorMessage,
            elementRestrictionErrorMessage,
            basketItems?.map { toCartItem(it) },
            price,
            fullPrice,
            itemCount,
            coupons.map { Coupon(it.id, it.code, it.name) },
            bonusPoints,
            bonusPointsPercentage,
            // Exact, case-sensitive match on the constant name; no match leaves the field null.
            enumValues<MeasureUnit>().find { it.name.equals(basketErrorType, false) },
            discount,
            couponsDiscount,
            unavailableItems?.map { toCartItem(it) } ?: emptyList()
        )
    }

    /**
     * The first product offer's previousPrice replaces oldPrice when present (its discount is a
     * percent, not a price).
     */
    private fun toCartItem(item: BasketItemResponse): Cart = with(item) {
        Cart(
            isElementRestrictionError,
            list,
            position,
            basketId,
            productId,
            offerId,
            name,
            quantity,
            grammar,
            grammarStep,
            positionPrice,
            price,
            productResponse.offers?.firstOrNull()?.previousPrice ?: oldPrice,
            discountPrice,
            type,
            available,
            isQuantityChanged,
            productResponse.toProduct(),
            positionWeight ?: 0.0,
            positionVolume ?: 0.0
        )
    }
}
