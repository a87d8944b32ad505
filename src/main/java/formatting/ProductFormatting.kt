package formatting

import java.util.Locale

/** A product card's price: per piece for piece goods ([showStock]), per kilogram for weighed goods. */
fun Double.formatPrice(showStock: Boolean): String = if (showStock) formatPrice() else "${formatPrice()}/\u043a\u0433"

/** A discount in percent, e.g. "-15%"; no discount gives an empty text. */
fun Double?.formatDiscount(): String = if (this == null || this == 0.0) "" else String.format(Locale.US, "-%.0f%%", this)

/** A weighed product's step in grams, e.g. "500 г". */
fun Double.formatCount(): String = formatWithUnit("\u0433")

/** A whole amount with its unit, e.g. "300 г". */
fun Double.formatWithUnit(unit: String): String = String.format(Locale.US, "%.0f %s", this, unit)
