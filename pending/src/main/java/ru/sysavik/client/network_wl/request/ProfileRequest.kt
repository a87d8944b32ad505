package ru.sysavik.client.network_wl.request

import com.google.gson.v.b

/**
 * Only the loyalty card is optional; null stays allowed for users without one.
 */
data class ProfileRequest(
    @b("phone")
    val phone: String,
    @b("name")
    val name: String,
    @b("email")
    val email: String,
    @b("loyalty_card")
    val loyaltyCardNumber: String?
)
