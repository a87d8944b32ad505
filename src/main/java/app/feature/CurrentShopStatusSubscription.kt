/*
 * Suspends collecting shop availability, passing each Boolean to ShopStatusCollector.
 */
package app.feature

suspend fun CurrentShopStatusSubscription(viewModel: MainViewModel) {

    viewModel.marketInteractor.observeShopAvailability().collect(ShopStatusCollector(viewModel))
}
