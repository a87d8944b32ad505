/*
 * Loads the product for the detail screen while basket state shows progress, then publishes its
 * details, starts cart observation and switches basket state to content.
 */
package app.viewmodels

import content.ContentState
import kotlinx.coroutines.launch
import ru.sysavik.client.network.exception.HttpException

/**
 * Loader for the product detail screen - fetches the product and then starts observing the cart.
 */
class ProductDetailLoader(
    private val viewModel: ProductDetailViewModel
) {

    suspend fun load() {
        val interactor = viewModel.productInteractor

        viewModel._basketState.value = ContentState.PROGRESS
        viewModel._available.value = false

        try {
            if (viewModel.productArticle != "none") {
                viewModel.selectedProduct = interactor.getProductById(viewModel.productArticle)
            }

            // When both article and code are set, the barcode lookup runs second and its result
            // wins.
            if (viewModel.productCode != "none") {
                viewModel.selectedProduct = interactor.getProductByBarcode(viewModel.productCode)
            }
        } catch (e: Throwable) {
            // Not-found only fires the show-cart event and loading continues; any other error
            // propagates, leaving PROGRESS and available false.
            if (e is HttpException.NotFound) {
                viewModel._showCartEvent.value = Unit
            } else {
                throw e
            }
        }

        viewModel._available.value = true
        viewModel.publishProductDetails()

        // Launched separately because collecting the cart flow does not return while the flow
        // stays active.
        viewModel.launch {
            CartSetupCoroutine(viewModel).setupCartFlow()
        }

        viewModel._basketState.value = ContentState.CONTENT
    }
}
