package formatting

import ru.sysavik.client.entity.cart.Cart
import java.util.Locale

/** A price with its currency sign, e.g. "89.90 ₽" (whole prices without kopecks, "120 ₽"). */
fun Double.formatPrice(): String = "${formatPriceValue(false)} \u20bd"

/** The price number alone; with [withKopecks] always two decimals. */
fun Double.formatPriceValue(withKopecks: Boolean): String =
    if (!withKopecks && this % 1.0 == 0.0) String.format(Locale.US, "%.0f", this) else String.format(Locale.US, "%.2f", this)

/** A weight in kilograms, or grams below one kilogram: "1.5 кг", "450 г". */
fun Double.formatWeight(): String =
    if (this < 1.0) String.format(Locale.US, "%.0f \u0433", this * 1000) else String.format(Locale.US, "%.1f \u043a\u0433", this)

/** Sold by pieces (a grammar step of one or none) rather than by weight. */
fun Cart.isPieceProduct(): Boolean = grammarStep == null || grammarStep == 1.0

/** The picture address as the image loader takes it: absolute addresses as they are. */
fun String.toImageUrlWithHost(): String = this

/** Shows [text] with [length] characters from [start] in bold. */
fun highlight(view: android.widget.TextView, text: String, start: Int, length: Int) {
    val spannable = android.text.SpannableString(text)
    if (start >= 0 && length > 0 && start + length <= text.length) {
        spannable.setSpan(
            android.text.style.StyleSpan(android.graphics.Typeface.BOLD), start, start + length,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    view.text = spannable
}

/** The price of one unit of the cart row: "89.90 ₽ за 1 шт", or per weight step for weighed goods. */
fun android.widget.TextView.showPriceDescription(cart: Cart) {
    text = if (cart.isPieceProduct()) {
        resources.getString(ru.sysavik.express.android.R.string.cart_goods_piece_quantity_for_piece_unit, cart.oneQuantityPrice.formatPrice())
    } else {
        resources.getString(
            ru.sysavik.express.android.R.string.cart_goods_price_for_quantity,
            cart.oneQuantityPrice.formatPrice(), (cart.grammarStep ?: 0.0).formatWeight()
        )
    }
}
