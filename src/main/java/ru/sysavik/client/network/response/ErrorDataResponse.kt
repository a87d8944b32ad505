/*
 * Holds a single error code, declared non-nullable, with no serialized-name overrides.
 */
package ru.sysavik.client.network.response

data class ErrorDataResponse(
        val code: String
)
