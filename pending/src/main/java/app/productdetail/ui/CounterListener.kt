package app.productdetail.ui

import ru.sysavik.client.core_ui.view.CounterView

internal class CounterListener(private val fragment: ProductDetailFragment) :
    CounterView.Listener {
    override fun onCountChanged(count: Int) {
        fragment.viewModel.onCountChanged(count)
    }

    override fun onCountUpdated(counterView: CounterView, count: Int) {
        // The lambda resets the counter when the view model invokes it.
        fragment.viewModel.onCountUpdated(count) {
            counterView.resetCounter()
        }
    }

    /**
     * Clearing the counter is deliberately ignored here.
     */
    override fun onCountCleared() = Unit
}
