/*
 * Lists the services passed in the saved state and turns a choice into the active service. A
 * choice goes straight through when the last cart is missing or empty, or when the chosen service
 * is similar to the current one. Otherwise confirmServiceChange asks the screen first, and
 * onServiceConfirmed clears the cart cache before storing the choice. Both paths end in
 * selectService, which updates the active service and then fires closeEvent.
 */
package app.viewmodels.profile

import analytics.api.MapScreenEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import content.ContentState
import core.base.BaseViewModel
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import repository2.AddressRepository
import repository2.CartRepository
import repository2.ShopRepository
import repository2.ShopServiceRepository
import ru.sysavik.client.entity.service.ShopService
import selectservice.items.ShopServiceItem

/**
 * The service picker: the given services with their shops' state at the current address; choosing
 * one with a full cart of another service asks first, then stores it as the current service.
 */
class SelectServiceViewModel(
    savedStateHandle: SavedStateHandle,
    val addressRepository: AddressRepository,
    val shopRepository: ShopRepository,
    private val serviceInteractor: ShopServiceRepository,
    private val cartRepository: CartRepository,
    val analytics: MapScreenEvents
) : BaseViewModel() {

    /**
     * Read once at construction; a missing "shop_service" entry throws IllegalStateException, so
     * the screen must pass the list.
     */
    val shopServices = savedStateHandle.get<List<ShopService>>("shop_service") ?: error("Shop required")

    val contentState = MutableLiveData<ContentState>()
    val loadingState: LiveData<ContentState> = contentState

    val mutableItems = MutableLiveData<List<ShopServiceItem>>()
    val services: LiveData<List<ShopServiceItem>> = mutableItems

    val closeEvent = SingleLiveEvent<Unit>()

    val confirmServiceChange = SingleLiveEvent<ShopService>()

    init {
        // The shops' loading is handed to SelectServiceShopsCoroutine, invoked with this model
        // once, when the model is created.
        launch { SelectServiceShopsCoroutine(this@SelectServiceViewModel)() }
    }

    fun onServiceSelected(item: ShopServiceItem) {
        launch {
            val service = item.model
            // The logged position is 1-based: the first service logs "1", and a service not found
            // in shopServices logs "0" because indexOf gives -1.
            analytics.logDeliveryServiceChosen(service.title, service.id, (shopServices.indexOf(service) + 1).toString())
            // A missing cart counts as zero items.
            val count = cartRepository.getLastCart()?.count ?: 0
            if (count == 0 || service.isSimilarShop(serviceInteractor.observeShopService().value)) {
                selectService(service)
            } else {
                confirmServiceChange.value = service
            }
        }
    }

    fun onServiceConfirmed(service: ShopService) {
        launch {
            cartRepository.clearCartCache()
            selectService(service)
        }
    }

    private suspend fun selectService(service: ShopService) {
        serviceInteractor.updateActiveService(service)
        closeEvent.value = Unit
    }
}
