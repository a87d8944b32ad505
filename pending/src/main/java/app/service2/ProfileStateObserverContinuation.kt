package app.service2

/**
 * Each profile emitted updates the card state, the profile data and analytics.
 */
internal suspend fun ProfileViewModel.observeProfileLoyalty() {
    // The profile stream is wrapped by the coroutines library's flow operator before collecting
    kotlinx.coroutines.flow.d0_2(profileInteractor.observeProfile()).collect(
        ProfileLoyaltyCollector(this),
    )
}
