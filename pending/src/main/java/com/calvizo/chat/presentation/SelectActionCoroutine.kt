/*
 * Forwards the chosen action id and value unchanged to the chat interactor.
 */
package com.calvizo.chat.presentation

internal suspend fun ChatViewModel.selectAction(
    actionId: String,
    actionValue: String
) {
    chatInteractor.selectAction(
        actionId,
        actionValue
    )
}
