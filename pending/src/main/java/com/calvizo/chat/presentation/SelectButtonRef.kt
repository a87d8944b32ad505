/*
 * Function object that forwards a button choice (label, id and type) to a SelectButtonCoroutine
 * launched on the view model.
 */
package com.calvizo.chat.presentation

private class SelectButtonRef(
    private val viewModel: ChatViewModel
) : (String, String, String) -> Unit {

    override fun invoke(label: String, id: String, type: String) {
        this.selectButton(label, id, type)
    }

    fun selectButton(label: String, id: String, type: String) {
        viewModel.launchCoroutine(SelectButtonCoroutine(viewModel, label, id, type, null))
    }
}
