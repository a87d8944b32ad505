package ru.sysavik.client.network.response.shop

import ka.b_2

/**
 * webview is optional and shops has no default value.
 */
data class ShopByCoordinatesResponse(
    @b_2("shops")
    val shops: List<ShopResponse>,
    @b_2("webview")
    val webview: String?
)
