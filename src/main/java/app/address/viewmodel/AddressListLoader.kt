package app.address.viewmodel

import app.checkout.Profile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import ru.sysavik.client.entity.Address

/**
 * Keeps the view model's selected address and address list in step; load suspends for as long as
 * both observed flows keep running.
 */
class AddressListLoader(private val viewModel: AddressRedesignedListViewModel) {

    /**
     * Turns each incoming profile into its address list, passing null on when the profile itself
     * is null.
     */
    private class AddressListMapper(private val collector: FlowCollector<List<Address>?>) :
            FlowCollector<Profile?> {
        override suspend fun emit(value: Profile?) {
            collector.emit(value?.address)
        }
    }

    /**
     * Each collect starts a new collection of the wrapped profile flow through a fresh mapper.
     */
    private class AddressListFlow(private val flow: Flow<Profile?>) :
            Flow<List<Address>?> {
        override suspend fun collect(collector: FlowCollector<List<Address>?>) {
            flow.collect(AddressListMapper(collector))
        }
    }

    suspend fun load() {
        // Repeated equal selections are dropped before selectedAddress is set; combine emits only
        // once both sides have produced a value.
        viewModel.addressInteractor.observeAddress()
                .distinctUntilChanged().onEach {
                        viewModel.selectedAddress = it }.combine(AddressListFlow(
                        viewModel.profileInteractor.observeProfile()).distinctUntilChanged()) { selectedAddress, addresses ->
                    Pair(selectedAddress, addresses)
                }.collect { (selectedAddress, addresses) ->
                    // Without a profile address list, fall back to the selected address alone
                    viewModel.loadAddressesAndState(addresses ?: (selectedAddress?.let { listOf(it) }
                            ?: emptyList()))
                }
    }
}
