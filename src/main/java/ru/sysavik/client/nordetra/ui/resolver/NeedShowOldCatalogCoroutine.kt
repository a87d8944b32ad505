/*
 * Posts a delivery event to the view model with the address map's SELECT launch type.
 */
package ru.sysavik.client.nordetra.ui.resolver

import addressmap.AddressMapViewModel
import nordetra.NordeTraViewModel

internal class NeedShowOldCatalogCoroutine(private val viewModel: NordeTraViewModel) {
    suspend fun execute() {
        viewModel.postDeliveryEvent(AddressMapViewModel.LaunchType.SELECT)
    }
}
