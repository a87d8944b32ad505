package extensions

import formatting.formatPriceValue

/** The price with the ruble sign, without kopecks when [skipKopecks]. */
fun Double.toStringWithRubleSymbol(skipKopecks: Boolean = false): String = "${formatPriceValue(!skipKopecks)} \u20bd"
