package catalog.viewmodel

import app.checkout.DeliveryType
import content.ContentState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import ru.sysavik.client.entity.service.ShopService

/**
 * Couples the selected service with the delivery type; each emission from either flow triggers the
 * handler again.
 */
internal class ServiceFlowSubscriber(
    private val viewModel: CatalogViewModel
) {
    suspend fun invokeSuspend() {
        val serviceFlow = viewModel.serviceInteractor.observeShopService().filterNotNull()
        val addressFlow = viewModel.addressInteractor.observeAddressState()
        combine(serviceFlow, addressFlow) { service, deliveryType ->
            ServiceFlowHandler(viewModel).invoke(service, deliveryType)
        }.collect()
    }

    private class ServiceFlowHandler(
        private val viewModel: CatalogViewModel
    ) {
        suspend fun invoke(service: ShopService, deliveryType: DeliveryType) {
            // Publishes the service before branching, so observers see it in both delivery modes;
            // it is a state, so an equal one (a change of delivery type) changes nothing: the
            // header it redraws would hide the address prompt that change brings.
            if (viewModel.shopServiceLiveData.value != service) viewModel.shopServiceLiveData.value = service
            when (deliveryType) {
                DeliveryType.PICKUP -> {
                    // Pickup loads categories and shows content directly, while delivery restarts
                    // the shops job and re-handles the deep link.
                    viewModel.loadCategories()
                    viewModel.screenStateLiveData.value = ContentState.CONTENT
                }
                DeliveryType.DELIVERY -> {
                    viewModel.restartCategoriesLoading()
                    viewModel.handleDeepLink()
                }
            }
        }
    }
}
