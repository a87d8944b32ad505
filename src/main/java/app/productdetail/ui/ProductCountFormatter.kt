/*
 * Turns a quantity into display text for an offer. With empty grammar it is rounded to a whole
 * number through a string resource. Otherwise it is formatted as a price string, with a fixed unit
 * suffix when grammar is non-null.
 */
package app.productdetail.ui

import kotlin.math.roundToInt
import ru.sysavik.client.entity.product.ProductOffer
import ru.sysavik.express.android.R
import formatting.toPriceString

internal class ProductCountFormatter(
    private val fragment: ProductDetailFragment,
    private val offer: ProductOffer
) : (Double) -> String {
    override fun invoke(count: Double): String = if (offer.isGrammarEmpty) {
        // roundToInt rounds half up. Example: 2.6 becomes 3 and 2.5 becomes 3.
        fragment.getString(R.string.count, count.roundToInt())
    } else {
        offer.grammar?.let {
            "${count.toPriceString()} \u0433"
        } ?: count.toPriceString()
    }
}
