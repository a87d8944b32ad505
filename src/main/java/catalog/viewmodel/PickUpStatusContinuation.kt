/*
 * Collects the selected-shop flow and, for each PickupState, reads the pickup address before
 * writing the state into the view model's pickup LiveData.
 */
package catalog.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.entity.pickup.PickupState

/**
 * Continuation class for PickUpStatus observation
 */
internal class PickUpStatusContinuation(private val vm: CatalogViewModel) {
    public suspend fun invokeSuspend() {
        vm.marketInteractor.observeSelectedShop().collect(PickUpStatusCollector(vm))
    }

    public class PickUpStatusCollector(private val vm: CatalogViewModel) : FlowCollector<PickupState> {
        public override suspend fun emit(value: PickupState): Unit = emitPickupState(value)
        
        // The state is only forwarded while a pickup shop is the selected address
        internal suspend fun emitPickupState(state: PickupState) {
            // Each emission re-reads the address; first() suspends until a value arrives and
            // throws if the flow completes empty.
            val address = vm.addressInteractor.observePickupAddress().first()
            if (address is PickupAddress.PickupShop) {
                // For other address types the LiveData keeps its previous value, since nothing
                // clears it.
                vm.pickupStateLiveData.value = state
            }
        }
    }
}
