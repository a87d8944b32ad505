/*
 * Collects the session-id flow from the preference manager while the calling coroutine runs. For
 * each non-null emission it calls onSessionIdReceived on the view model, and null emissions are
 * ignored.
 */
package catalog.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SessionIdSubscriber(
    private val viewModel: CatalogViewModel
) {
    suspend fun invokeSuspend() {
        val flow: Flow<Unit?> = viewModel.preferenceManager.observeSessionId()
        flow.collect(SessionIdCollector(viewModel))
    }

    private class SessionIdCollector(
        private val viewModel: CatalogViewModel
    ) : FlowCollector<Unit?> {
        override suspend fun emit(value: Unit?) {
            if (value != null) {
                viewModel.onSessionIdReceived()
            }
        }
    }
}
