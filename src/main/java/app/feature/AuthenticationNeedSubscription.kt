/*
 * Suspends while collecting observeLimitPhones, handing each value to AuthenticationNeedCollector.
 */
package app.feature

suspend fun AuthenticationNeedSubscription(viewModel: MainViewModel) {

    viewModel.authInteractor.observeLimitPhones().collect(AuthenticationNeedCollector(viewModel))
}
