/*
 * Looks up the view model's shop service with the given code and asks the service interactor to
 * select it; an unknown code returns without selecting anything.
 */
package catalog.viewmodel

import kotlinx.coroutines.flow.first

internal class SelectService(
    private val viewModel: CatalogViewModel,
    private val code: String,
) {

    suspend operator fun invoke() = with(viewModel) {
        // Reads the current list value once, so services added later are not seen.
        val currentService = viewModel.shopServicesFlow
            .value
            .find { it.code == code } ?: return@with
        // Only switch when the service differs from the selected one.
        serviceInteractor.selectShopService(
            currentService
                .takeIf { it != serviceInteractor.selectedFlow().first() }
                ?: return@with
        )
    }
}
