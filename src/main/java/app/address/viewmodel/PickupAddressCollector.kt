/*
 * Maps each emitted pickup address onto AddressListPickupViewModel. A PickupShop is stored and
 * gets the edit-shop title and the content state, while null or any other subtype keeps the
 * previous shop and gets the choose-shop title and the error state.
 */
package app.address.viewmodel

import content.ContentState
import kotlinx.coroutines.flow.FlowCollector
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.express.android.R

internal class PickupAddressCollector(private val viewModel: AddressListPickupViewModel) :
    FlowCollector<PickupAddress?> {

    override suspend fun emit(value: PickupAddress?) {
        if (value is PickupAddress.PickupShop) {
            viewModel.mutablePickupShop.value = value
        }
        viewModel.mutableTitleRes.value = when (value) {
            is PickupAddress.PickupShop -> R.string.address_selector_edit_shop
            else -> R.string.address_selector_choose_pick_up_shop
        }
        viewModel.mutableContentState.value = when (value) {
            is PickupAddress.PickupShop -> ContentState.CONTENT
            else -> ContentState.ERROR
        }
    }
}
