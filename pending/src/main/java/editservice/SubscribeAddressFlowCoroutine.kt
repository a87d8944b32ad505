package editservice

import content.ContentState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull

/**
 * Shows progress until the first non-null address arrives; null emissions are dropped, so progress
 * stays if none ever comes.
 */
internal suspend fun EditServiceViewModel.subscribeToAddressFlow() {
    addressMutable.value = ContentState.PROGRESS

    addressInteractor.observeAddress()
        .filterNotNull()
        .collect { address ->
            if (this.address == null) {
                analytics.onAddressSelected(address.formattedAddress)
            }
            setAddress(address)
            loadDeliveryAddressServices()
            updateAddressTitle()
            updateAddressDetails()
            addressMutable.value = ContentState.CONTENT
        }
}
