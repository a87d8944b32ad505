/*
 * Function object that launches an UpdateDataCoroutine on the view model with the data and its
 * start and end indices.
 */
package com.calvizo.chat.presentation

private class UpdateDataRef(
    private val viewModel: ChatViewModel
) : (String, Int, Int) -> Unit {
    override fun invoke(data: String, startIndex: Int, endIndex: Int) {
        viewModel.launchCoroutine(UpdateDataCoroutine(viewModel, data, startIndex, endIndex, null))
    }
}
