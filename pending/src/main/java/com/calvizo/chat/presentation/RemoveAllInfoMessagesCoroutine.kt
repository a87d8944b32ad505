/*
 * Suspends while the chat interactor removes the info messages.
 */
package com.calvizo.chat.presentation

internal suspend fun ChatViewModel.removeAllInfoMessages() {
    chatInteractor.removeInfoMessages()
}
