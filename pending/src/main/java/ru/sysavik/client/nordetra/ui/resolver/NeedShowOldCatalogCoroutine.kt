package ru.sysavik.client.nordetra.ui.resolver

import addressmap.AddressMapViewModel
import resolver.HybridResolverViewModel

/**
 * Asks for the address map to be launched in SELECT mode.
 */
internal class NeedShowOldCatalogCoroutine(private val viewModel: HybridResolverViewModel) {
    suspend fun execute() {
        viewModel.postDeliveryEvent(AddressMapViewModel.LaunchType.SELECT)
    }
}
