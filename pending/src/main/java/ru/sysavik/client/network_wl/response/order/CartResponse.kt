/*
 * Holds one cart snapshot: line items, place and place slug, promo code, promos, requirements,
 * delivery fee and time, subtotal and total. Every property carries a b annotation whose string is
 * a snake_case key.
 */
package ru.sysavik.client.network_wl.response.order

import com.google.gson.v.b

/**
 * Only deliveryDateTime, deliveryTime and promocode are nullable; every list, place and
 * requirements are non-null.
 */
data class CartResponse(
    @b("available_time_picker")
    val availableTimePicker: List<Any>,
    @b("delivery_date_time")
    val deliveryDateTime: String?,
    @b("delivery_fee")
    val deliveryFee: Double,
    @b("delivery_time")
    val deliveryTime: String?,
    @b("discount")
    val discount: Int,
    @b("discount_promo")
    val discountPromo: Int,
    @b("items")
    val orderProducts: List<OrderProductResponse>,
    @b("place")
    val place: PlaceResponse,
    @b("place_slug")
    val placeSlug: String,
    @b("promo_items")
    val promoItems: List<Any>,
    @b("promocode")
    val promocode: PromoCodeResponse?,
    @b("promos")
    val promos: List<Any>,
    @b("requirements")
    val requirements: RequirementsResponse,
    @b("subtotal")
    val subtotal: Double,
    @b("total")
    val total: Double,
    @b("updated_at")
    val updatedAt: String
)
