/*
 * Defines one shared string constant used as a session-not-found error code.
 */
package ru.sysavik.client.network_wl

object ErrorResponseCode {
    const val SESSION_NOT_FOUND_CODE: String = "session_not_found"
}
