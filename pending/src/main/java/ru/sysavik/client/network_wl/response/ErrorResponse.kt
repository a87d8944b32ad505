/*
 * Holds an error code and message; @Keep stops shrinking from renaming these unannotated fields.
 */
package ru.sysavik.client.network_wl.response

import androidx.annotation.Keep

@Keep
data class ErrorResponse(
    val code: String,
    val message: String
)
