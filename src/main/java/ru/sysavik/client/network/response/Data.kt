/*
 * Optional error code and messages; Keep preserves names for reflective parsing.
 */
package ru.sysavik.client.network.response

import androidx.annotation.Keep

@Keep
data class Data(
        val code: String?,
        val errors: List<String>?
)
