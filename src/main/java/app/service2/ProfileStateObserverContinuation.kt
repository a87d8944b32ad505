package app.service2

import kotlinx.coroutines.flow.filterNotNull

/**
 * Each profile emitted updates the card state, the profile data and analytics.
 */
internal suspend fun ProfileViewModel.observeProfileLoyalty() {
    // A guest's empty profile is skipped
    profileInteractor.observeProfile().filterNotNull().collect(
        ProfileLoyaltyCollector(this),
    )
}
