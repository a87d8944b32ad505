package catalog.viewmodel

import app.checkout.DeliveryType
import app.state.ScreenState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import ru.sysavik.client.entity.service.ShopService

/**
 * Couples the selected service with the delivery type; each emission from either flow triggers the
 * handler again.
 */
internal class ServiceFlowSubscriber(
    private val viewModel: CatalogViewModel
) {
    suspend fun invokeSuspend() {
        val serviceFlow = viewModel.serviceInteractor.observeSelectedService()
        val addressFlow = viewModel.addressInteractor.observeAddressState()
        combine(serviceFlow, addressFlow) { service, deliveryType ->
            ServiceFlowHandler(viewModel).invoke(service, deliveryType)
        }.collect()
    }

    private class ServiceFlowHandler(
        private val viewModel: CatalogViewModel
    ) {
        suspend fun invoke(service: ShopService, deliveryType: DeliveryType) {
            // Publishes the service before branching, so observers see it in both delivery modes.
            viewModel.categoryItemsPublic.value = service
            when (deliveryType) {
                DeliveryType.PICKUP -> {
                    // Pickup loads categories and shows content directly, while delivery restarts
                    // the shops job and re-handles the deep link.
                    viewModel.loadCatalogCategories()
                    viewModel.contentStateMutableLiveData.value = ScreenState.CONTENT
                }
                DeliveryType.DELIVERY -> {
                    viewModel.restartShopsJob()
                    viewModel.handleDeepLink()
                }
            }
        }
    }
}
