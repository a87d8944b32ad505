/*
 * Looks up the geo object at a point and zoom, stores it on the view model, and turns it into
 * address text, city and house number. If there is no house number, it only posts the text to the
 * map state, or null when there is no text. If there is a house number, it posts the text to the
 * UI state and launches a job in the receiving scope. After a one-second pause, that job fetches
 * shops at the point's coordinates, stores their distinct service codes and enables the next step
 * from the result. Results flow through view-model fields, so this must run with access to them.
 */
package addressmap

import app.analytics.AppScreen
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.search.Address
import app.chat.mapper.AddressMapper
import geo.pointString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import addressstate.AddressTextState

suspend fun CoroutineScope.fetchAddressForPoint(
    viewModel: AddressMapViewModel,
    point: Point,
    zoom: Int
) {
    val selectedGeoObject =
        viewModel.geoSearchInteractor.getGeoObjectByPoint(point, zoom)
    viewModel.selectedGeoObject = selectedGeoObject
    viewModel.analytics.logRetryScreen(AppScreen.MAP_SCREEN)

    // Everything below reads the stored view-model field, not the local, so it uses whatever
    // selectedGeoObject holds after the assignment; a null object makes every derived value null
    // or empty.
    val selectedAddress =
        viewModel.selectedGeoObject?.let { AddressMapper.getAddress(it) }
    val selectedAddressText =
        selectedAddress?.let { viewModel.formatAddress(it) }.orEmpty()
    val selectedAddressCity =
        selectedAddress?.let { AddressMapper.getComponentName(it, Address.Component.Kind.LOCALITY) }.orEmpty()
    val selectedAddressHouse =
        selectedAddress?.let { AddressMapper.getComponentName(it, Address.Component.Kind.HOUSE) }
    // A null or empty house means the address is not precise enough for the shop lookup, so no job
    // is launched and next-enabled is left untouched.
    if (selectedAddressHouse.isNullOrEmpty()) {
        viewModel._mapState.setValue(
            if (selectedAddressText.isNotEmpty()) {
                AddressTextState(text = selectedAddressText)
            } else {
                null
            }
        )
    } else {
        viewModel.analyticsAddressMap.trackPromoFinishedClick(
            selectedAddressText,
            selectedAddressCity,
            point.pointString()
        )
        viewModel._uiState.setValue(
            AddressTextState(
                text = selectedAddressText
            )
        )
        // The job is kept in searchJob and runs in the scope this function extends, so it can
        // outlive this call.
        viewModel.searchJob = this@fetchAddressForPoint.launch {
            // The shop request waits 1000 ms before it is sent.
            delay(1000)
            val shopsResponse = viewModel.marketInteractor.getShopsByCoordinates(
                point.latitude,
                point.longitude
            )
            viewModel.analytics.logScreenOpened(AppScreen.MAP_SCREEN)
            // Distinct codes, not shop count: shops with codes A, A, B give [A, B].
            viewModel.shopServices = shopsResponse.shops.map { shop -> shop.serviceCode }.distinct()
            // Read only after shopServices is assigned above, and the same value drives both the
            // enabled flag and which event is tracked.
            val hasServices = viewModel.hasShopServices
            viewModel._nextEnabled.setValue(hasServices)
            if (hasServices) {
                viewModel.analyticsAddressMap.trackRefreshClick(
                    selectedAddressText,
                    selectedAddressCity,
                    point.pointString()
                )
            } else {
                viewModel.analyticsAddressMap.trackPromoReturn(
                    selectedAddressText,
                    selectedAddressCity,
                    point.pointString()
                )
            }
        }
    }
}
