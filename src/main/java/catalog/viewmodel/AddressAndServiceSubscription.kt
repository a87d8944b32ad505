/*
 * Pairs the latest non-null address with the latest non-null shop service. For each pair it stores
 * both in the view model's live data, restarts category loading and then calls handleDeepLink.
 * distinctUntilChanged drops repeats of an equal address, but each new service value still
 * produces a fresh pair. collectLatest cancels an unfinished emit as soon as a newer pair arrives.
 */
package catalog.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.service.ShopService

internal class AddressAndServiceSubscription(private val viewModel: CatalogViewModel) {

    suspend operator fun invoke() {
        viewModel.addressInteractor.observeAddress().filterNotNull().distinctUntilChanged()
            .combine(viewModel.serviceInteractor.observeShopService().filterNotNull(), AddressServiceCombiner()::invoke)
            .collectLatest(AddressServiceCollector(viewModel)::emit)
    }

    private class AddressServiceCombiner {

        suspend operator fun invoke(address: Address, service: ShopService?): Pair<Address, ShopService?> {
            return address to service
        }
    }

    private class AddressServiceCollector(private val viewModel: CatalogViewModel) : FlowCollector<Pair<Address, ShopService?>> {

        override suspend fun emit(value: Pair<Address, ShopService?>) {
            val(address, shopService) = value
            viewModel.addressLiveData.value = address
            // The filterNotNull on the service flow upstream means shopService is never null by
            // the time it reaches here.
            viewModel.shopServiceLiveData.value = shopService!!
            viewModel.restartCategoriesLoading()
            viewModel.handleDeepLink()
        }
    }
}
