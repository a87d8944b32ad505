package ru.sysavik.client.network.response.pickup

import json.JsonName

/**
 * Defaults to an empty list, so a response without "cities" yields no cities rather than null.
 */
data class CityResponse(
        @JsonName("cities") val cities: List<City> = emptyList()
)
