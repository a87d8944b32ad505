package ru.sysavik.client.network.response.promo

import com.google.gson.v.b

/**
 * Defaults of 0 let a missing count or pageSize deserialize as zero.
 */
data class PromoProductsResponse(
    @b("count")
    val count: Int = 0,
    @b("pageSize")
    val pageSize: Int = 0
)
