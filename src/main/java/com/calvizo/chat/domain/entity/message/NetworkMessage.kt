package com.calvizo.chat.domain.entity.message

/**
 * One message of the support conversation as the chat service sends it: its text, who wrote it
 * ("visitor" or "operator") and, for a file, where it is stored.
 */
data class NetworkMessage(
    val id: String,
    val text: String?,
    val author: String,
    val fileUrl: String?,
    val fileName: String?,
    val time: Long
) {
    val isFromVisitor: Boolean
        get() = author == "visitor"
}
