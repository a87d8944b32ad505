/*
 * Turns each edit-service click into a pickupEvents update carrying the currently selected
 * delivery type.
 */
package catalog.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class EditServiceClickSubscription(private val viewModel: CatalogViewModel) {

    suspend operator fun invoke() {
        viewModel.serviceEditFlow.collect(EditServiceClickCollector(viewModel))
    }

    private class EditServiceClickCollector(private val viewModel: CatalogViewModel) : FlowCollector<Unit> {

        override suspend fun emit(value: Unit) {
            // LiveData.value may only be set on the main thread, so this flow must be collected
            // there.
            viewModel.pickupEvents.value = viewModel.selectedAddressType
        }
    }
}
