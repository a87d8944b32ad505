package ru.sysavik.client.network.response.pickup

import json.JsonName

/**
 * Both fields are nullable, so a city may arrive without a name or region.
 */
data class City(
        @JsonName("name") val name: String?,
        @JsonName("region") val region: String?
)
