/*
 * Each time it is invoked as a callback, shows a warning snackbar with the goods-run-out text,
 * anchored to the given cart row's view.
 */
package app.cart

import android.content.Context
import snackbar.createWarningSnackbar
import ru.sysavik.express.android.R

internal class GoodsRunOutMessage(
    private val holder: CartProductItem.ProductViewHolder,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val message = context.getString(R.string.cart_goods_run_out)
        createWarningSnackbar(holder.itemView, message).show()
    }
}
