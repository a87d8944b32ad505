/*
 * Turns each emitted profile into a loyalty card state, then publishes that state and the profile
 * to the view model and records a page view.
 */
package app.service2

import app.checkout.Profile
import kotlinx.coroutines.flow.FlowCollector

internal class ProfileLoyaltyCollector(
    private val viewModel: ProfileViewModel,
) : FlowCollector<Profile> {
    override suspend fun emit(
        profile: Profile,
    ): Unit {
        // A null or blank id counts as no card, so an id of "  " gives Unregistered.Empty.
        val hasLoyaltyCard = !profile.loyaltyId.isNullOrBlank()
        val cardState = if (hasLoyaltyCard) {
            LoyaltyCardState.Released()
        } else {
            LoyaltyCardState.Unregistered.Empty
        }
        viewModel.loyaltyCardState.value = cardState
        viewModel.profileLiveData.value = profile
        viewModel.trackPageView()
    }
}
