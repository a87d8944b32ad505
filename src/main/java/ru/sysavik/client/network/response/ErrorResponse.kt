/*
 * Generic error body whose nested data adds a code and error list.
 */
package ru.sysavik.client.network.response

import androidx.annotation.Keep

@Keep
data class ErrorResponse(
    val code: String?,
    val message: String?,
    val error: String?,
    val data: Data?
)
