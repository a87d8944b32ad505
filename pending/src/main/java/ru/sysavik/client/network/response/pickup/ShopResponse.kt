package ru.sysavik.client.network.response.pickup

import json.JsonName

/**
 * Defaults to an empty list, so a missing "shops" key gives no shops instead of null.
 */
data class ShopResponse(
        @JsonName("shops") val shops: List<Shop> = emptyList()
)
