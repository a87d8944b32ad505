package ru.sysavik.client.network.response.pickup

import json.JsonName

/**
 * Both values are required doubles; which axis holds latitude is not fixed here.
 */
data class Coordinates(
        @JsonName("x") val x: Double,
        @JsonName("y") val y: Double
)
