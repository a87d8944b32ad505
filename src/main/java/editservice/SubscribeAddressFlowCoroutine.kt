/*
 * Shows progress, then for each non-null address emitted it stores the address, reloads delivery
 * services and address text, and switches to content. Collecting suspends the caller for as long
 * as the flow runs.
 */
package editservice

import app.analytics.AppScreen
import content.ContentState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull

internal suspend fun EditServiceViewModel.subscribeToAddressFlow() {
    addressMutable.value = ContentState.PROGRESS

    addressInteractor.observeAddress()
        .filterNotNull()
        .collect { address ->
            if (this.address == null) {
                // Logged only while no address is stored yet, so only the first choice is logged.
                analytics.logDeliveryAddressChosen(address.formattedAddress, AppScreen.SERVICE_EDIT_SCREEN.value)
            }
            this.address = address
            loadDeliveryAddressServices()
            updateAddressTitle()
            updateAddressDetails()
            addressMutable.value = ContentState.CONTENT
        }
}
