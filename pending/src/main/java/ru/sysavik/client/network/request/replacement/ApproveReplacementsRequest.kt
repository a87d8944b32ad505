package ru.sysavik.client.network.request.replacement

import ka.SerializedName

/**
 * Wraps the list under "replacements"; an empty list still sends that key.
 */
data class ApproveReplacementsRequest
    (
    @SerializedName("replacements")
    val replacements: List<ReplacementsRequest>
)
