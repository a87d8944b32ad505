/*
 * Stores the given push token through configInteractor, suspending until it returns.
 */
package app.feature

private suspend fun MainViewModel.searchQueryCoroutine(newToken: String) {
    configInteractor.setPushToken(newToken)
}
