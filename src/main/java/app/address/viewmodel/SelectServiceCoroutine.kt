/*
 * Picks a shop service: a non-empty last cart stores it in selectedShopService, while an empty or
 * absent cart approves it at once.
 */
package app.address.viewmodel

import ru.sysavik.client.entity.service.ShopService

internal class SelectServiceCoroutine(
    private val viewModel: AddressListViewModel,
    private val service: ShopService
) {

    fun select() {
        val count = viewModel.cartInteractor.getLastCart()?.count ?: 0
        if (count != 0) {
            viewModel.selectedShopService.value = service
        } else {
            viewModel.onServiceApproved(service)
        }
    }
}
