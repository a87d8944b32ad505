/*
 * One pickup window parsed from JSON, with start and end Calendar values declared non-null.
 */
package ru.sysavik.client.network.response.time

import com.google.gson.annotations.SerializedName
import java.util.Calendar

data class PickupTimeInterval(
    @SerializedName("from") val from: Calendar,
    @SerializedName("to") val to: Calendar,
)
