package com.calvizo.chat.domain.entity.message

/** What pressing a chat button does: send its action to the chat, or open its link. */
enum class NetworkButtonOperation {
    ACTION,
    URL
}
