/*
 * Feeds five view model live data sources into the header mediator. Each source gets a
 * MediatorUpdate that runs whenever the source changes: it copies the mediator's current header
 * model with one field replaced and sets the result back. A change to one source therefore keeps
 * the fields written by the others. Until a first value is set, the copy starts from the default
 * model.
 */
package catalog.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.checkout.DeliveryType
import app.product.PickupHeaderDataModel
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.entity.service.ShopService

internal class AddressSubscription (private val viewModel: CatalogViewModel) {

    suspend operator fun invoke() {
        val pickupHeaderData = viewModel.header

        // Run invoke only once per header: a second call would add each source again with a new
        // observer, which MediatorLiveData rejects with an exception.
        pickupHeaderData.addMediatorSource(viewModel.shopServiceLiveData, ShopServiceUpdater)
        pickupHeaderData.addMediatorSource(viewModel.addressLiveData, AddressUpdater)
        pickupHeaderData.addMediatorSource(viewModel.pickupShopEvents, PickupShopUpdater)
        pickupHeaderData.addMediatorSource(viewModel.addressTypeLiveData, DeliveryMethodUpdater)
        pickupHeaderData.addMediatorSource(viewModel.pickupAvailable, EnabledFlagUpdater)
    }

    // Every change of the source is merged into the header model held by the mediator.
    private fun <T> MediatorLiveData<PickupHeaderDataModel>.addMediatorSource(
        source: MutableLiveData<T>,
        valueUpdater: PickupHeaderDataModel.(T) -> PickupHeaderDataModel,
    ) = this
        .addSource(source, MediatorUpdate(this, valueUpdater)::invoke)

    /**
     * Each updater is a receiver lambda that replaces only its own field of the copied model.
     */
    private val ShopServiceUpdater: PickupHeaderDataModel.(ShopService?) -> PickupHeaderDataModel = { copy(shopService = it) }
    private val AddressUpdater: PickupHeaderDataModel.(Address?) -> PickupHeaderDataModel = { copy(deliveryAddress = it) }
    private val PickupShopUpdater: PickupHeaderDataModel.(PickupAddress.PickupShop?) -> PickupHeaderDataModel = {
        copy(pickupAddress = it)
    }
    private val DeliveryMethodUpdater: PickupHeaderDataModel.(DeliveryType) -> PickupHeaderDataModel = { copy(addressType = it) }
    private val EnabledFlagUpdater: PickupHeaderDataModel.(Boolean) -> PickupHeaderDataModel = {
        copy(isPickupFeatureEnabled = it)
    }
}
