/*
 * Forwards counter events to the view model. Changed counts go to the decrement handler. Updated
 * counts go to the increment handler, along with a callback that resets the counter. Clearing does
 * nothing.
 */
package app.productdetail.ui

import ru.sysavik.client.core_ui.view.CounterView

internal class CounterListener(private val fragment: ProductDetailFragment) :
    CounterView.Listener {
    override fun onCountChanged(count: Int) {
        fragment.viewModel.onBasketCountDecrement(count)
    }

    override fun onCountUpdated(counterView: CounterView, count: Int) {
        fragment.viewModel.onBasketCountIncrement(count) {
            counterView.reset()
        }
    }

    override fun onCountCleared() = Unit
}
