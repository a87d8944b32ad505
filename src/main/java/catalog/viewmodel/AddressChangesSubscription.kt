/*
 * Keeps the view model's selectedAddressType equal to the latest delivery type from the address
 * interactor, so readers such as the edit-service click handler get the current value.
 */
package catalog.viewmodel

import app.checkout.DeliveryType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

internal class AddressChangesSubscription(private val viewModel: CatalogViewModel) {

    suspend operator fun invoke() {
        // collect() with no action only drives the flow; the assignment itself happens in onEach.
        viewModel.addressInteractor.observeAddressState()
            .onEach(AddressChangesCollector(viewModel)::emit)
            .collect()
    }

    /**
     * Exists to adapt the selectedAddressType setter to the FlowCollector shape.
     */
    private class AddressChangesCollector(private val viewModel: CatalogViewModel) : FlowCollector<DeliveryType> {

        override suspend fun emit(value: DeliveryType) {
            viewModel.selectedAddressType = value
        }
    }
}
