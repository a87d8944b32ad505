/*
 * Gson request body for profile data in which every field is nullable.
 */
package ru.sysavik.client.network.request

import com.google.gson.annotations.SerializedName
data class ProfileRequest(
        @field:SerializedName("name") val name: String?,
        @field:SerializedName("email") val email: String?,
        @field:SerializedName("loyalty_card") val loyaltyCard: String?,
        @field:SerializedName("adult") val isAdult: Boolean?
)
