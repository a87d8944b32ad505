/*
 * Passes an operator rating from the view model straight to feedbackInteractor.giveFeedback.
 */
package com.calvizo.chat.presentation

internal fun ChatViewModel.giveFeedbackOnOperator(evaluation: Int) {
    feedbackInteractor.giveFeedback(evaluation)
}
