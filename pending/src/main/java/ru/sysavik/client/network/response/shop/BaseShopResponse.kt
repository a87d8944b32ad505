package ru.sysavik.client.network.response.shop

import com.google.gson.v.b

/**
 * The shops list is non-null in Kotlin terms only; reflective deserialization can still leave it
 * null.
 */
data class BaseShopResponse(
    @b("shops")
    val shops: List<ShopResponse>
)
