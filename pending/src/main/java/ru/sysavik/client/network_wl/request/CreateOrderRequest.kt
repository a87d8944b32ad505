package ru.sysavik.client.network_wl.request

import com.google.gson.v.b

/**
 * Carries only the payment token; it must be non-null.
 */
data class CreateOrderRequest(
    @b("payToken")
    val payToken: String
)
