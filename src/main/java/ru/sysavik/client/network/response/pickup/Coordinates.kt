/*
 * Holds a shop's location as two doubles, read from JSON keys x and y.
 */
package ru.sysavik.client.network.response.pickup

import com.google.gson.annotations.SerializedName
data class Coordinates(
        @SerializedName("x") val x: Double,
        @SerializedName("y") val y: Double
)
