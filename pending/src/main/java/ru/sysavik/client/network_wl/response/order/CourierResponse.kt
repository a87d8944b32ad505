package ru.sysavik.client.network_wl.response.order

import com.google.gson.v.b

/**
 * Holds only the courier's name and no other courier details.
 */
data class CourierResponse(
    @b("name")
    val name: String
)
