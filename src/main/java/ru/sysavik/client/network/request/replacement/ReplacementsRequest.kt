/*
 * Links one desired good to its approved alternatives, under snake_case JSON keys.
 */
package ru.sysavik.client.network.request.replacement

import com.google.gson.annotations.SerializedName
data class ReplacementsRequest (
    @SerializedName("desired_good")
    var desiredGood: String,
    @SerializedName("approved")
    var approved: List<String>
)
