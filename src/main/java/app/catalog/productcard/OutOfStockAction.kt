/*
 * Click action that shows a warning snackbar on the card's item view with the run-out message;
 * bindView gives it to the counter as onLoadingClick.
 */
package app.catalog.productcard

import android.content.Context
import ru.sysavik.express.android.R
import snackbar.createWarningSnackbar

class OutOfStockAction(
    private val holder: ProductCartItem.ViewHolder,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val productCartItemViewHolder = holder.itemView
        createWarningSnackbar(
            view = productCartItemViewHolder,
            message = context.getString(R.string.catalog_goods_run_out)
        ).show()
    }
}
