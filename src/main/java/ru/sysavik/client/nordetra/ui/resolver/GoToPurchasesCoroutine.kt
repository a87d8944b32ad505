package ru.sysavik.client.nordetra.ui.resolver

import nordetra.NordeTraViewModel
import ru.sysavik.client.entity.service.ShopService
import app.resolver.WhiteLabelVersion

/**
 * Runs the steps for opening purchases; the last-open app is recorded before the shop services are
 * either posted for choosing or saved.
 */
internal class GoToPurchasesCoroutine(private val viewModel: NordeTraViewModel) {
    suspend fun execute() {
        viewModel.handleAddress()

        viewModel.switchAppInteractor.setLastOpenApp(WhiteLabelVersion.WL2_0)
        val shopServices = viewModel.shopServiceList
        // Two or more services are posted so one can be chosen; otherwise the first is the entry to
        // save.
        if (shopServices.size >= 2) {
            viewModel.postShopServices(shopServices)
        } else {
            // With fewer than two services the single one is saved directly
            val shopService: ShopService = shopServices.first()
            viewModel.saveShopDataDelegate(shopService)
            viewModel.clearShopServices()
        }
    }
}
