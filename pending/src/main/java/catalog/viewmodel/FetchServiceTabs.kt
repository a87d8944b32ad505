/*
 * Builds the catalog's service tabs from the user's delivery state and address, and publishes them
 * to vm.flowOfAddress as a pair: the tab list wrapped in Selection, and a flag. When delivery is
 * not chosen, the tabs and vm.shopServicesFlow are cleared. Otherwise the shops near the address
 * are fetched, their services are ordered by rank, and each service is mapped to a tab with its
 * title, texts, icons and colour. The tab whose code matches the selected service is marked as
 * selected. invoke suspends while the address state flow is active, so the caller must run it
 * inside a coroutine scope.
 */
package catalog.viewmodel

import app.checkout.DeliveryType
import app.product.ServiceTab
import kotlinx.coroutines.flow.*
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import selection3.Selection

internal class FetchServiceTabs(private val vm: CatalogViewModel) {

    /**
     * Because this is an operator, callers write fetchServiceTabs() to run it. It returns only
     * when the address state flow completes or the caller's coroutine is cancelled.
     */
    suspend operator fun invoke() {
        // Each new address state cancels the block still running for the previous state, so the
        // inner collect never holds back a newer state.
        vm.addressInteractor.observeAddressState().collectLatest { state ->
            if (state != DeliveryType.DELIVERY) {
                vm.shopServicesFlow.value = emptyList()
                // The true flag marks the empty list as a change, just as a changed tab list does
                // at the final emit.
                vm.flowOfAddress.emit(emptyList<Selection<ServiceTab>>() to true)
                return@collectLatest
            }
            // The shops request restarts on every distinct non-null address, and flatMapLatest
            // cancels a request still running for the previous address.
            val services = vm.addressInteractor.observeAddress()
                .filterNotNull()
                .distinctUntilChanged()
                .flatMapLatest { address ->
                    flow {
                        // The also step runs before the size check, so vm.shopServicesFlow
                        // receives every service list the request returns. For example, a response
                        // with only Express stores [Express] there, while the tabs for that
                        // address come out empty.
                        emit(vm.marketInteractor.getShopsByCoordinates(address.latitude, address.longitude)
                            .shops
                            .map { it.service }
                            .also { vm.shopServicesFlow.value = it }
                            // Service tabs are only offered when more than one service is available
                            .takeIf { it.size > 1 }
                            ?.sortedBy { it.rank() }
                            ?: emptyList())
                    }.catch {
                        // A failed request clears the tabs; the next address asks again.
                        emit(emptyList())
                        vm.shopServicesFlow.value = emptyList()
                    }
                }
            // Null selections are dropped, and a reselection of the same code does not trigger a
            // rebuild.
            val code = vm.serviceInteractor.selectedService()
                .filterNotNull()
                .map(ShopService::code)
                .distinctUntilChanged()
            // combine emits only after both flows have produced a value. No tabs appear until a
            // service is selected. After that, a change of either the service list or the selected
            // code rebuilds the tabs. This collect runs until collectLatest cancels it on the next
            // address state.
            combine(services, code) { services, code -> services to code }
                .collect { (services, code) ->
                    val tabs = services.map { service ->
                        ServiceTab(
                            title = when (service) {
                                is ShopService.Cosmetic -> "Косметик"
                                is ShopService.Express -> "Экспресс"
                                is ShopService.Master -> "Мастер"
                                is ShopService.Pharmacy -> "Аптека"
                                is ShopService.Regular -> "Гипермаркет"
                            },
                            description = when (service) {
                                is ShopService.Cosmetic -> R.string.catalog_service_cosmetic_tab_description
                                is ShopService.Express -> R.string.catalog_service_express_tab_description
                                is ShopService.Master -> R.string.catalog_service_master_tab_description
                                is ShopService.Pharmacy -> null
                                is ShopService.Regular -> R.string.catalog_service_family_tab_description
                            },
                            serviceCode = service.code,
                            iconRes = when (service) {
                                is ShopService.Cosmetic -> R.drawable.ic_service_cometic
                                is ShopService.Express -> R.drawable.ic_service_sysavik
                                is ShopService.Master -> R.drawable.ic_service_master
                                is ShopService.Pharmacy -> null
                                is ShopService.Regular -> R.drawable.ic_service_family
                            },
                            iconCollapsed = when (service) {
                                is ShopService.Cosmetic -> R.drawable.catalog_ic_service_cosmetic_collapsed
                                is ShopService.Express -> R.drawable.catalog_ic_service_express_collapsed
                                is ShopService.Master -> R.drawable.catalog_ic_service_master_collapsed
                                is ShopService.Pharmacy -> null
                                is ShopService.Regular -> R.drawable.catalog_ic_service_express_collapsed
                            },
                            backgroundColor = when (service) {
                                is ShopService.Cosmetic -> ru.sysavik.client.network.R.color.cosmetic_background
                                is ShopService.Express -> ru.sysavik.client.network.R.color.express_background
                                is ShopService.Master -> ru.sysavik.client.network.R.color.master_background
                                is ShopService.Pharmacy -> ru.sysavik.client.network.R.color.pharmacy_background
                                is ShopService.Regular -> ru.sysavik.client.network.R.color.giper_background
                            },
                        )
                    }.map { tab ->
                        if (tab.serviceCode == code) Selection.Select(tab) else Selection.NotSelect(tab)
                    } .let { list ->
                        if (list.none { it is Selection.Select } && list.isNotEmpty()) {
                            list + list.first().let { Selection.Select(it.value) }
                        } else {
                            list
                        }
                    }
                    // The comparison uses only the tab values and ignores which tab is selected. A
                    // change of selection alone therefore produces false. When nothing has been
                    // shown yet, the left side is null, so the result is false and the flag
                    // becomes true.
                    val same = vm.selectionStateLiveData.value?.first?.map { it.value } ==
                            tabs.map { it.value }
                    // The second value is true only when the set or order of tabs differs from
                    // what selectionStateLiveData currently holds.
                    vm.flowOfAddress.emit(tabs to !same)
                }
        }
    }

    /**
     * This rank sets the tab order. For example, [Pharmacy, Express, Regular] sorts to [Express,
     * Regular, Pharmacy] (ranks 4, 0, 2 become 0, 2, 4).
     */
    private fun ShopService.rank(): Int = when (this) {
        is ShopService.Express -> 0
        is ShopService.Cosmetic -> 1
        is ShopService.Regular -> 2
        is ShopService.Master -> 3
        is ShopService.Pharmacy -> 4
    }
}
