/*
 * Feeds auth states to a ProfileStateCollector for this view model, with consecutive repeats
 * dropped.
 */
package app.service2

import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun ProfileViewModel.subscribeToProfile() {
    profileInteractor.observeAuth()
        .distinctUntilChanged()
        .collect(ProfileStateCollector(this))
}
