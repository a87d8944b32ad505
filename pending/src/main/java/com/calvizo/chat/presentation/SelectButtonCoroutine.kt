/*
 * Forwards the pressed button's id, value and extra unchanged to the chat interactor.
 */
package com.calvizo.chat.presentation

internal suspend fun ChatViewModel.selectButton(
    buttonId: String,
    buttonValue: String,
    buttonExtra: String
) {
    chatInteractor.selectButton(
        buttonId,
        buttonValue,
        buttonExtra
    )
}
