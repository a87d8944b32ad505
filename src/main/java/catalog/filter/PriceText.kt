package catalog.filter

/** The digits of a price field's text: the fields hold whole roubles, shown grouped by thousands. */
fun cleanPrice(text: String): String = text.filter(Char::isDigit)

/** Groups the digits of [text] by thousands with spaces, e.g. 12 500. */
fun formatPriceText(text: String): String = cleanPrice(text).reversed().chunked(3).joinToString(" ").reversed()
