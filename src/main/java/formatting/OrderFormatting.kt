package formatting

/** A price in roubles, e.g. 49.9 as "49.9 ₽". */
fun Double.formatPrice(): String = "${toPriceString()} ₽"

/** A weight in grams, e.g. 500.0 as "500 г". */
fun Double.formatWeight(): String = "${toPriceString()} г"

/** The picture's address to load; pictures come with their full address. */
fun String.toImageUrl(): String = this
