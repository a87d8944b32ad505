/*
 * Follows the same delayed registration as registration but takes a ready Visitor and adds a
 * callback for FORM_AUTH; that callback uses postValue, which queues the change to the main
 * thread, unlike the direct WARNING assignment.
 */
package com.calvizo.chat.presentation

import app.common.ChatStatus
import app.config.Config
import com.calvizo.chat.domain.entity.auth.Visitor
import kotlinx.coroutines.delay

internal suspend fun ChatViewModel.startChatView(visitor: Visitor) {
    delay(Config.getInstance().getAuthDelay())
    registrationManager.register(
        visitor, this::deliverMessagesToUser,
        { statusAction.value = ChatStatus.WARNING },
        authHandler,
        authListener,
        { statusAction.postValue(ChatStatus.FORM_AUTH) },
        authErrorHandler
    )
}
