/*
 * Function object that launches a SelectReplyMessageCoroutine on the view model for the given
 * reply message id.
 */
package com.calvizo.chat.presentation

private class SelectReplyMessageRef(
    private val viewModel: ChatViewModel
) : (String) -> Unit {

    override fun invoke(id: String) {
        this.selectReplyMessage(id)
    }

    fun selectReplyMessage(id: String) {
        viewModel.launchCoroutine(SelectReplyMessageCoroutine(viewModel, id, null))
    }
}
