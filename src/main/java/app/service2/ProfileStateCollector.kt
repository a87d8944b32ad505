/*
 * Acts only on REGISTERED auth states: with the manual loyalty card issue flag off it fetches the
 * profile, otherwise it hands off to handleManualLoyaltyCardIssue.
 */
package app.service2

import app.checkout.RegistrationState
import app.featureflag.ManualLoyaltyCardIssueFlag
import kotlinx.coroutines.flow.FlowCollector

internal class ProfileStateCollector(
    private val viewModel: ProfileViewModel,
) : FlowCollector<RegistrationState?> {
    override suspend fun emit(
        state: RegistrationState?,
    ) {
        // Null and every other state return here with no effect.
        if (state != RegistrationState.REGISTERED) {
            return
        }
        val isEnabled = viewModel.featureTogglesInteractor.isFeatureEnabled(ManualLoyaltyCardIssueFlag)
        if (!isEnabled) {
            viewModel.profileInteractor.getProfile()
            return
        }
        viewModel.handleManualLoyaltyCardIssue()
    }
}
