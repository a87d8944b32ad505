package app.listeners

import app.product.ServiceSelectPayload
import kotlin.jvm.functions.Function0

internal class PageStateAction(private val own: CatalogFragment2, private val page: ServiceSelectPayload) :
    Function0<Unit> {
    override fun invoke() {
        // Sends the chosen service code to the view model.
        CatalogFragment2.getViewModel(own).onServiceSelected(page.getSelectedServiceCode())
    }
}
