/*
 * Wraps a list of NetworkMessage values in one data object.
 */
package com.calvizo.chat.domain.entity.message

internal data class NetworkSearch(
    val messages: List<NetworkMessage>
)
