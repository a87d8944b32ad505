/*
 * Adapts the view model into a three-argument callback: each call with platform, position and
 * duration launches a fresh UpdateDataCoroutine carrying those values.
 */
package com.calvizo.chat.presentation

class UpdateDataRef2(private val viewModel: ChatViewModel) : Function3<String, Int, Int, Unit> {

    override fun invoke(platform: String, position: Int, duration: Int) {
        viewModel.launchCoroutine(
            UpdateDataCoroutine(
                viewModel,
                platform,
                position,
                duration
            )
        )
    }
}
