/*
 * Describes one delivery slot parsed from JSON: an optional start, a declared non-null end and its
 * delivery cost. It implements java.io.Serializable, so instances can be written with Java
 * serialization.
 */
package ru.sysavik.client.network.response.time

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Calendar

data class DeliveryIntervalResponse(
    @SerializedName("from") val from: Calendar?,
    @SerializedName("to") val to: Calendar,
    @SerializedName("delivery_cost") val deliveryCost: Double,
) : Serializable
