/*
 * Ties the fragment's support chat controller to its lifecycle through three coroutines launched
 * in the caller's scope. A listener passes unread message counts to the view model, onStart runs
 * on each start, and the profile's id and name are set as the user on each resume.
 */
package ru.sysavik.client.main_impl.ui.main.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.checkout.Profile

internal class SetUpSupportChatCoroutine(
    private val fragment: MainFragment,
    private val chat: Profile
) {
    // Each block runs again whenever the fragment reaches the given lifecycle state
    fun CoroutineScope.execute(): Job {
        launch {
            fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                fragment.supportChatController setListener { unreadMessagesCount: Int ->
                    fragment.viewModel.updateUnreadMessagesCount(unreadMessagesCount)
                }
            }
        }
        launch {
            fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                fragment.supportChatController.onStart()
            }
        }
        // Only this third job is returned, so cancelling it leaves the other two launches running.
        return launch {
            fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                fragment.supportChatController.setUser(
                    chat.id.toString(),
                    chat.name
                )
            }
        }
    }
}
