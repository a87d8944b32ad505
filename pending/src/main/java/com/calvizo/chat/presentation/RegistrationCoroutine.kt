/*
 * Waits the configured auth delay, maps the raw values to a Visitor and registers it with message
 * delivery, a WARNING status callback and the shared auth handlers; null stands where
 * startChatView passes its FORM_AUTH callback.
 */
package com.calvizo.chat.presentation

import app.common.ChatStatus
import app.config.Config
import com.calvizo.chat.domain.entity.auth.Visitor
import kotlinx.coroutines.delay

internal suspend fun ChatViewModel.registration(values: Array<String?>) {
    delay(Config.getInstance().getAuthDelay())
    val visitor = Visitor.map(values)
    registrationManager.register(
        visitor, this::deliverMessagesToUser,
        { statusAction.value = ChatStatus.WARNING },
        authHandler,
        authListener,
        null,
        authErrorHandler
    )
}
