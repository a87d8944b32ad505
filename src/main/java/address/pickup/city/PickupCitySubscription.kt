/*
 * Listens to the selected pickup city and, for each city, loads its pickup shops, shows them on
 * the map and builds shop-type filters in the shared view model. All results go out through the
 * view model's state, error resource, points list and map emitter, so the view model owns every
 * piece of state. An empty result and an HttpException both end in the ERROR state, each with its
 * own message; any other exception leaves the collector.
 */
package address.pickup.city

import content.ContentState
import app.pickup.FilterModel
import app.pickup.FilterType
import filter.ui.FilterItem
import kotlinx.coroutines.flow.collectLatest
import pickup.ui.toPickupItem
import app.model.ShopType
import ru.sysavik.client.network.exception.HttpException
import ru.sysavik.express.android.R

internal class PickupCitySubscription(private val viewModel: AddressPickupViewModel) {

    suspend fun subscribeToPickupCity() {
        // collectLatest cancels an unfinished search when a newer city arrives, so only the latest
        // city's results are published.
        viewModel.pickupRepository.observeCity().collectLatest { city ->
            try {
                val pickups = viewModel.pickupInteractor.searchPickupShops(city)
                // Stored before the empty check, so an empty result still replaces the earlier
                // points.
                viewModel.pickupPoints = pickups
                if (pickups.isEmpty()) {
                    viewModel.mutableState.value = ContentState.ERROR
                    viewModel.mutableErrorRes.value = R.string.address_selector_address_select_city_no_cities
                    return@collectLatest
                }
                val items = pickups.map { it.toPickupItem() }
                viewModel.mapEventEmitter.showPoints(items)
                val shopTypes = items.map { it.shopType }.distinct()
                viewModel.mapEventEmitter.showShopTypes(shopTypes)

                // Filter chips appear only with two or more distinct shop types; with one type the
                // chip list is cleared and filters keeps its previous value.
                if (shopTypes.size > 1) {
                    val filters = shopTypes.map { shopType ->
                        val filterType = when (shopType) {
                            ShopType.SYSAVIK -> FilterType.SYSAVIK
                            ShopType.COSMETIC -> FilterType.COSMETIC
                            ShopType.FAMILY -> FilterType.FAMILY
                            ShopType.MASTER -> FilterType.MASTER
                            ShopType.PHARMACY -> FilterType.PHARMACY
                        }
                        FilterModel(filterType = filterType, isSelected = false)
                    }
                    val finalList = mutableListOf<FilterModel>()
                    // Because shopTypes are distinct and each maps to its own FilterType, the
                    // check below always passes in this branch; e.g. COSMETIC and PHARMACY give
                    // ALL (selected), COSMETIC, PHARMACY.
                    val firstType = filters.first().filterType
                    // The preselected "all" filter is only offered when the types differ
                    if (filters.any { it.filterType != firstType }) {
                        finalList.add(FilterModel(filterType = FilterType.ALL, isSelected = true))
                    }
                    finalList.addAll(filters)
                    viewModel.filters = finalList
                    viewModel.mutablePoints.value = finalList.map { FilterItem(it) }
                } else {
                    viewModel.mutablePoints.value = emptyList()
                }

                viewModel.mutableState.value = ContentState.CONTENT
                viewModel.pickupAnalytics.trackSessionEnd()
            } catch (e: HttpException) {
                viewModel.mutableState.value = ContentState.ERROR
                viewModel.mutableErrorRes.value = R.string.address_selector_address_select_city_pickup_not_allowed
                viewModel.pickupAnalytics.trackFormStart()
                viewModel.pickupAnalytics.trackCartOpen()
            }
        }
    }
}
