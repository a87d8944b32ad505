/*
 * Stores the given language through configInteractor, suspending until the call returns.
 */
package app.feature

private suspend fun MainViewModel.saveSearchHistoryCoroutine(language: String) {
    configInteractor.setLanguage(language)
}
