/*
 * Parses an error body into a message and a nullable list of untyped data.
 */
package ru.sysavik.client.network.response

import com.google.gson.annotations.SerializedName
data class BadRequestResponse(
    @SerializedName("data") val data: List<Any>?,
    @SerializedName("message") val message: String = ""
)
