/*
 * Labels a counter value: piece-counted items get the piece string with the value truncated to
 * Int, e.g. 2.7 gives 2, and others get the number with the г unit.
 */
package app.catalog.productcard

import android.content.Context
import formatting.formatWithUnit
import ru.sysavik.express.android.R

class PieceLabelFormatter(
    private val item: ProductCartItem,
    private val context: Context
) : (Any) -> String {
    override fun invoke(value: Any): String {
        val count = (value as Number).toDouble()
        return if (item.hasStockLimit()) {
            context.getString(R.string.catalog_product_list_piece, count.toInt())
        } else {
            count.formatWithUnit("г")
        }
    }
}
