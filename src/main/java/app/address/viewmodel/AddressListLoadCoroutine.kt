/*
 * Prepares the address list screen by refreshing its action buttons and disabling saving, then
 * passes each non-null address from the interactor's flow to setChosenAddress.
 */
package app.address.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import ru.sysavik.client.entity.Address

internal class AddressListLoadCoroutine(private val viewModel: AddressListViewModel) {

    class AddressCollector(private val viewModel: AddressListViewModel) : FlowCollector<Address?> {
        override suspend fun emit(value: Address?) {
            value?.also {
                viewModel.setChosenAddress(it)
            }
        }
    }

    suspend fun load() {
        viewModel.updateActionButtons()
        viewModel.saveEnabled.value = false
        // collect suspends while the flow is active, so load returns only once that flow
        // completes.
        viewModel.addressInteractor.observeAddress().collect(AddressCollector(viewModel))
    }
}
