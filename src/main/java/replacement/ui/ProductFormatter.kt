/*
 * Extension helpers that turn replacement data into localized strings. One formats an amount with
 * its unit and total cost, and the other maps a product state to a status message or null.
 */
package replacement.ui

import android.content.Context
import formatting.formatPrice
import java.text.DecimalFormat
import orders.replacement.SubstituteProduct
import ru.sysavik.client.entity.replacement.ReplacedProduct.ProductState
import ru.sysavik.client.entity.replacement.ReplacedProduct.ProductUnit
import ru.sysavik.express.android.R

fun SubstituteProduct.describeAmount(context: Context, amount: Double): String {
    // Units other than MASS and PIECES get no label.
    val unitString = when(unit) {
        ProductUnit.MASS -> context.getString(R.string.products_replacement_fragment_products_replacement_kilograms)
        ProductUnit.PIECES -> context.getString(R.string.products_replacement_fragment_products_replacement_pieces)
        else -> null
    }
    return context.getString(
        R.string.products_replacement_fragment_change_product_cost,
        "${DecimalFormat("0.###").format(amount)} $unitString",
        (price * amount).formatPrice()
    )
}

fun ProductState.describeChange(context: Context, unit: ProductUnit): String? {
    return when (this) {
        ProductState.CHANGED_AMOUNT -> context.getString(R.string.products_replacement_fragment_products_replacement_change_count)
        ProductState.CHANGED_WEIGHT -> context.getString(R.string.products_replacement_fragment_products_replacement_change_weight)
        ProductState.NOT_AVAILABLE -> context.getString(R.string.products_replacement_fragment_products_replacement_not_available)
        ProductState.ADDED_WITH_REPLACEMENT, ProductState.NOT_REPLACED -> context.getString(R.string.products_replacement_fragment_products_replacement_changed)
        // Not-added and declined items share one text, and any state not listed yields null.
        ProductState.NOT_ADDED, ProductState.DECLINED -> context.getString(R.string.products_replacement_fragment_products_replacement_removed_from_order)
        else -> null
    }
}
