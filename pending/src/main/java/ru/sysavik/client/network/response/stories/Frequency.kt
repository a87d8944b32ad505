package ru.sysavik.client.network.response.stories

import json.JsonField

/**
 * Every limit is kept as a string, and a missing one becomes an empty string, so callers must
 * parse it before comparing.
 */
data class Frequency(
    @field:JsonField("week") val week: String = "",
    @field:JsonField("month") val month: String = "",
    @field:JsonField("session") val session: String = "",
    @field:JsonField("minimal_timeout") val minimalTimeout: String = "",
    @field:JsonField("day") val day: String = ""
)
