package ru.sysavik.client.nordetra.ui.resolver

import pc.s_2
import resolver.HybridResolverViewModel
import ru.sysavik.client.entity.service.ShopService
import app.resolver.WhiteLabelVersion

/**
 * Runs the steps for opening purchases; the last-open app is recorded before the shop services are
 * either posted for choosing or saved.
 */
internal class GoToPurchasesCoroutine(private val viewModel: HybridResolverViewModel) {
    suspend fun execute() {
        viewModel.handleAddress()

        viewModel.switchAppInteractor.setLastOpenApp(WhiteLabelVersion.WL2_0)
        val shopServices = viewModel.shopServiceList
        // Two or more services are posted so one can be chosen; otherwise s_2.p picks the entry to
        // save.
        if (shopServices.size >= 2) {
            viewModel.postShopServices(shopServices)
        } else {
            // With fewer than two services the single one is saved directly
            val shopService: ShopService = s_2.p(shopServices)
            viewModel.saveShopDataDelegate(shopService)
            viewModel.clearShopServices()
        }
    }
}
