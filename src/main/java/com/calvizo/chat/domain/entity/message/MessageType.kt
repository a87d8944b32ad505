package com.calvizo.chat.domain.entity.message

/** What kind of chat message an item shows. */
enum class MessageType {
    DEFAULT,
    VISITOR_MESSAGE,
    OPERATOR_MESSAGE,
    INFO_MESSAGE,
    TRANSFER_TO_OPERATOR
}
