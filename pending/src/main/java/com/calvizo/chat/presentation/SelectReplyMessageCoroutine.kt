/*
 * Looks up the message by id and publishes it as selectedMessage.
 */
package com.calvizo.chat.presentation

internal suspend fun ChatViewModel.selectReplyMessage(
    messageId: String
) {
    selectedMessage.value = chatInteractor.findMessage(messageId)
}
