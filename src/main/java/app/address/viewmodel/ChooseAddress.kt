/*
 * Confirms the picked address: it marks loading and compares the pick with the stored address. For
 * a different address it fetches shops at the pick's coordinates, then passes them on or posts the
 * returned web URL.
 */
package app.address.viewmodel

import app.address.viewmodel.AddressRedesignedListViewModel.LoadingStatus
import app.analytics.AppScreen
import kotlinx.coroutines.flow.first

internal suspend fun AddressRedesignedListViewModel.chooseAddress() {
    loadingStatus.value = LoadingStatus.Loading
    val selectedAddress = selectedAddress ?: return
    val currentAddress = addressInteractor.observeAddress().first()
    if (currentAddress != null && !selectedAddress.isEqualsExceptId(currentAddress)) {
        val mShops =
            marketInteractor.getShopsByCoordinates(selectedAddress.latitude, selectedAddress.longitude)
        analytics.logNotificationsScreen(AppScreen.ADDRESSES_SCREEN)
        if (mShops.shops.isNotEmpty()) {
            onShopsSelected(mShops.shops)
        } else {
            // If there are no shops and no URL, the message is an empty string.
            message.value = mShops.webviewUrl ?: ""
        }
    } else {
        // Reached when there is no current address or the pick matches it apart from id; posts
        // null and fetches no shops.
        servicesLoadedEventView.value = null
    }
}
