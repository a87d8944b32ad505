package ru.sysavik.client.network_wl.response.order

import com.google.gson.v.b

/**
 * id and itemId come from separate keys and are not interchangeable. price is a Double while
 * quantity is an Int. placeMenuItem, promoType and weight may be null.
 */
data class OrderProductResponse(
    @b("description")
    val description: String,
    @b("id")
    val id: Int,
    @b("item_id")
    val itemId: Int,
    @b("item_options")
    val itemOptions: List<Any>,
    @b("name")
    val name: String,
    @b("place_menu_item")
    val placeMenuItem: String?,
    @b("price")
    val price: Double,
    @b("promo_type")
    val promoType: List<Any>?,
    @b("quantity")
    val quantity: Int,
    @b("weight")
    val weight: String?
)
