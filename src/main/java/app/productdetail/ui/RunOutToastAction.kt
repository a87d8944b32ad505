/*
 * Shows a warning snackbar with the goods-run-out text on the fragment's root view. The text is
 * read through the counter view's context. requireView throws when the fragment has no view.
 */
package app.productdetail.ui

import ru.sysavik.client.core_ui.view.CounterView
import ru.sysavik.express.android.R
import snackbar.createWarningSnackbar

internal class RunOutToastAction(
    private val fragment: ProductDetailFragment,
    private val counterView: CounterView
) : () -> Unit {
    override fun invoke() {
        val view = fragment.requireView()
        val text = counterView.context.getString(R.string.catalog_goods_run_out)
        createWarningSnackbar(view, text).show()
    }
}
