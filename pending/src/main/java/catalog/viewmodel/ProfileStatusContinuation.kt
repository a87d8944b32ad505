/*
 * Collects RegistrationState values from the profile interactor's auth observation and, for each
 * registered emission, refreshes orders and then starts cart observation; every other state is
 * ignored.
 */
package catalog.viewmodel

import app.checkout.RegistrationState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.g

/**
 * Continuation class for ProfileStatus observation
 */
internal class ProfileStatusContinuation(private val vm: CatalogViewModel) {
    public suspend fun invokeSuspend() {
        vm.profileInteractor.observeAuth().g().collect(ProfileStatusCollector(vm))
    }

    public class ProfileStatusCollector(private val vm: CatalogViewModel) : FlowCollector<RegistrationState> {
        public override suspend fun emit(value: RegistrationState): Unit = emitProfileStatus(value)
        
        internal suspend fun emitProfileStatus(state: RegistrationState) {
            // Each REGISTERED emission repeats both calls, so repeated registrations re-trigger
            // refresh and cart observation.
            if (state != RegistrationState.REGISTERED) return
            vm.refreshOrders()
            vm.observeCartFlow()
        }
    }
}
