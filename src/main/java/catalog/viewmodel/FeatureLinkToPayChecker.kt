/*
 * Asks the feature toggles whether RepayForOrderLinkFlag is enabled and stores the answer in the
 * view model's isUserLoggedIn field.
 */
package catalog.viewmodel

import app.featureflag.RepayForOrderLinkFlag

internal class FeatureLinkToPayChecker(
    private val viewModel: CatalogViewModel
) {
    suspend fun invokeSuspend() {
        val flag = RepayForOrderLinkFlag
        val isEnabled = viewModel.featureTogglesInteractor.isFeatureEnabled(flag)
        viewModel.isUserLoggedIn = isEnabled
    }
}
