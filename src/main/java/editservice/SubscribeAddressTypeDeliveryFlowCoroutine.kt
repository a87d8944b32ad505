/*
 * Does the same updates as the plain address subscription, but only after both a non-null address
 * and a DELIVERY type have been emitted. From then on, a new value from either flow repeats the
 * update with the latest address.
 */
package editservice

import app.checkout.DeliveryType
import app.analytics.AppScreen
import content.ContentState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull

internal suspend fun EditServiceViewModel.subscribeToAddressTypeAndDeliveryAddressFlow() {
    addressMutable.value = ContentState.PROGRESS

    val addressFlow = addressInteractor.observeAddress().filterNotNull()
    val typeFlow =
        addressInteractor.observeAddressState()
            .filter { it == DeliveryType.DELIVERY }

    combine(addressFlow, typeFlow) { address, _ ->
        if (this.address == null) {
            analytics.logDeliveryAddressChosen(address.formattedAddress, AppScreen.SERVICE_EDIT_SCREEN.value)
        }
        this.address = address
        loadDeliveryAddressServices()
        updateAddressTitle()
        updateAddressDetails()
        addressMutable.value = ContentState.CONTENT
    }
        .collect()
}
