/*
 * When invoked, asks CatalogFragment2's view model to remove the payload's selectedServiceCode and
 * refresh.
 */
package app.listeners

import app.product.ServiceSelectPayload

internal class PageStateAction(private val own: CatalogFragment2, private val page: ServiceSelectPayload) :
    Function0<Unit> {
    override fun invoke() {
        own.viewModel.removeServiceAndRefresh(page.selectedServiceCode)
    }
}
