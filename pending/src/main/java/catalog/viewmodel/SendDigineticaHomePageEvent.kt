/*
 * Forwards a send call to the view model's Diginetica interactor.
 */
package catalog.viewmodel

internal class SendDigineticaHomePageEvent(private val viewModel: CatalogViewModel) {

    suspend operator fun invoke() = with(viewModel) {
        digineticaInteractor.send()
    }
}
