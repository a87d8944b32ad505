/*
 * Hides the bottom sheet, then emits shop services or the current destination.
 */
package app.feature

internal fun MainViewModel.checkAvailabilityCoroutine() {
    bottomSheetVisible.value = false

    if (shopServices.isNotEmpty()) {
        emitShopServices(shopServices)
    } else {
        emitCurrentDestination()
    }
}
