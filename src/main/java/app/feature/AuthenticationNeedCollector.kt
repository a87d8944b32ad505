/*
 * Writes each nullable marker the flow emits into the view model's message view, paired with a
 * reload flag of true.
 */
package app.feature

import app.checkout.SealedMarker
import kotlinx.coroutines.flow.FlowCollector

class AuthenticationNeedCollector(
    private val viewModel: MainViewModel
) : FlowCollector<SealedMarker?> {
    override suspend fun emit(value: SealedMarker?) {
        viewModel.messageView.value = MainViewModel.Payload(
            value,
            MainViewModel.Reload(
                true,
            )
        )
    }
}
