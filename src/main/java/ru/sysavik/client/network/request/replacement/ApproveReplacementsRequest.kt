/*
 * Wraps replacement choices under the single JSON key replacements for one request.
 */
package ru.sysavik.client.network.request.replacement

import com.google.gson.annotations.SerializedName
data class ApproveReplacementsRequest
    (
    @SerializedName("replacements")
    val replacements: List<ReplacementsRequest>
)
