/*
 * Lets the user pick a shop service type from those passed in saved state. In a coroutine, init
 * logs the screen and each service, then publishes one row per distinct supported type. Selecting
 * a type looks up the matching service and makes it active through the repository. It then fires a
 * one-shot event so the screen can react.
 */
package app.viewmodels.profile

import analytics.api.MapScreenEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.analytics.AppScreen
import core.base.BaseViewModel
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import redesigneditems.ShopServiceItem
import redesigneditems.ShopServiceType
import repository2.ShopServiceRepository
import ru.sysavik.client.entity.service.ShopService

class SelectServiceRedesignedViewModel(
        savedStateHandle: SavedStateHandle,
        private val serviceInteractor: ShopServiceRepository,
        private val analytics: MapScreenEvents
) : BaseViewModel() {

    private val mutableItems = MutableLiveData<List<ShopServiceItem>>()

    val items: LiveData<List<ShopServiceItem>> = mutableItems

    private val selectedEvent = SingleLiveEvent<Unit>()

    val selectedLiveData: LiveData<Unit> = selectedEvent

    /**
     * Construction fails with an IllegalStateException when the saved state has no list under this
     * key.
     */
    private val shopServices = savedStateHandle.get<List<ShopService>>("shop_service")
            ?: error("Shop required")

    init {
        launch {
            analytics.logNotificationsScreen(
                    screen = AppScreen.SERVICE_EDIT_SCREEN
            )
            // Positions are logged 1-based, so the first service is sent as "1".
            shopServices.forEachIndexed { index, shopService ->
                analytics.logAboutVersion(shopService.title, shopService.id, (index + 1).toString())
            }
            // Pharmacy services get no row. Distinct collapses repeated types, so two Regular
            // services give a single Regular item.
            mutableItems.value = shopServices.mapNotNull {
                when (it) {
                    is ShopService.Regular -> ShopServiceType.Regular
                    is ShopService.Express -> ShopServiceType.Express
                    is ShopService.Master -> ShopServiceType.Master
                    is ShopService.Cosmetic -> ShopServiceType.Cosmetic
                    is ShopService.Pharmacy -> null
                }
            }.distinct().map { ShopServiceItem(it) }
        }

        analytics.logPermissionDenied()
    }

    fun onServiceSelected(shopServiceItem: ShopServiceType) {
        launch {
            // If several services share the selected type, the first one in the list is used.
            val shopService = shopServices.find {
                when (shopServiceItem) {
                    ShopServiceType.Regular -> it is ShopService.Regular
                    ShopServiceType.Express -> it is ShopService.Express
                    ShopServiceType.Master -> it is ShopService.Master
                    ShopServiceType.Cosmetic -> it is ShopService.Cosmetic
                }
            }

            // When no service matches, nothing is logged, updated or emitted.
            shopService?.let {
                // The logged position is the service's place in the full list, plus one.
                analytics.logDeliveryServiceChosen(it.title, it.id, (shopServices.indexOf(it) + 1).toString())
                serviceInteractor.updateActiveService(shopService)
                // The value itself carries nothing; setting it is what delivers the event.
                selectedEvent.value = null
            }
        }
    }
}
