/*
 * Tracks the shop picked on the map and, on confirmation, saves it as the active pickup point.
 * Each selection from mapEventEmitter passes through shopLiveData, which stores it in selectedShop
 * and logs it. onSelectClick turns the stored shop into a PickupAddress.PickupShop, updates the
 * service, search and pickup repositories in that order, then fires event. shopLiveData must be
 * observed for selectedShop to be set, because asLiveData collects the flow only while it has an
 * active observer.
 */
package app.pickup2

import analytics.events.AnalyticsTracker
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import app.pickup.PickupModel
import app.shop.ShopServiceMapper
import core.base.BaseViewModel
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import provider.MapEventEmitter
import repository2.PickupRepository
import repository2.ShopRepository
import repository2.ShopServiceRepository
import ru.sysavik.client.entity.pickup.PickupAddress

class AddressSelectPickupViewModel(
    savedStateHandle: SavedStateHandle,
    private val pickupInteractor: PickupRepository,
    private val mapEventEmitter: MapEventEmitter,
    private val marketInteractor: ShopRepository,
    private val serviceInteractor: ShopServiceRepository,
    private val pickupAnalytics: AnalyticsTracker,
): BaseViewModel() {
    private val mutableEvent = SingleLiveEvent<Unit>()
    /**
     * Stays null until the first map selection arrives. Until then, back and select clicks log an
     * empty address and onSelectClick does nothing else.
     */
    private var selectedShop: PickupModel? = null
    val event: SingleLiveEvent<Unit> = mutableEvent

    val shopLiveData = mapEventEmitter.observeShopSelection().onEach { shop ->
        selectedShop = shop
        pickupAnalytics.trackOrder(shop.address, shop.xmlId, shop.shopType.name)
    }.asLiveData()

    fun onBackClick() {
        pickupAnalytics.trackSearch(selectedShop?.address ?: "")
    }

    fun onSelectClick() {
        pickupAnalytics.trackShare(selectedShop?.address ?: "")
        // run takes the shop as it is at click time, so a later map selection does not change the
        // shop saved by this coroutine.
        selectedShop?.run {
            launch {
                val shop = PickupAddress.PickupShop(
                    id = id,
                    xmlId = xmlId,
                    formattedAddress = address,
                    workTime = workTime,
                    shopType = shopType,
                    latitude = point.latitude,
                    longitude = point.longitude
                )

                // If any repository call throws, the later steps and the completion event are
                // skipped.
                serviceInteractor.updateActiveService(shopService = ShopServiceMapper.toShopService(shop))
                marketInteractor.setSearchEnabled(hasShop = true)
                pickupInteractor.selectPickupShop(shop = shop)
                // Notifies observers that the selection is done
                mutableEvent.value = Unit
            }
        }
    }
}
