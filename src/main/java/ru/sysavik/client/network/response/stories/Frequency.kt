/*
 * Carries a form's frequency limits as strings read by Gson from the week, month, session,
 * minimal_timeout and day keys.
 */
package ru.sysavik.client.network.response.stories

import com.google.gson.annotations.SerializedName
/**
 * Because every property has a default, Kotlin also generates a no-argument constructor.
 */
data class Frequency(
    @field:SerializedName("week") val week: String = "",
    @field:SerializedName("month") val month: String = "",
    @field:SerializedName("session") val session: String = "",
    @field:SerializedName("minimal_timeout") val minimalTimeout: String = "",
    @field:SerializedName("day") val day: String = ""
)
