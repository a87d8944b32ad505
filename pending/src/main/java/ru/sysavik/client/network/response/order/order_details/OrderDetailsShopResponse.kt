package ru.sysavik.client.network.response.order.order_details

import ka.b_2

/**
 * Shop entry inside order details. Every field is nullable, so any key may be absent. Coordinates
 * stay strings, not numbers, and phone, metro and payment arrive as lists of strings.
 */
data class OrderDetailsShopResponse(
    @b_2("name")
    val name: String?,
    @b_2("active")
    val isActive: Boolean?,
    @b_2("address")
    val address: String?,
    @b_2("delivery")
    val isDelivery: Boolean?,
    @b_2("id")
    val id: Int?,
    @b_2("latitude")
    val latitude: String?,
    @b_2("longitude")
    val longitude: String?,
    @b_2("xml_id")
    val xmlId: String?,
    @b_2("pickup")
    val isPickup: Boolean?,
    @b_2("roundClock")
    val isRoundClock: Boolean?,
    @b_2("opening")
    val opening: String?,
    @b_2("closing")
    val closing: String?,
    @b_2("phone")
    val phone: List<String>?,
    @b_2("location")
    val location: String?,
    @b_2("metro")
    val metro: List<String>?,
    @b_2("email")
    val email: String?,
    @b_2("payment")
    val payment: List<String>?,
    @b_2("deliveryDate")
    val deliveryDate: String?,
)
