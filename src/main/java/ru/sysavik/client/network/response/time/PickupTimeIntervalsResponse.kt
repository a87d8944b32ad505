/*
 * Wraps the list of pickup windows read from the intervals key.
 */
package ru.sysavik.client.network.response.time

import com.google.gson.annotations.SerializedName

data class PickupTimeIntervalsResponse(
    @SerializedName("intervals") val intervals: List<PickupTimeInterval> = listOf(),
)
