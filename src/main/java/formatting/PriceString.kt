package formatting

/** The amount as prices show it: whole amounts without kopecks (1500.0 gives "1500"), others with two decimals (72.2 gives "72.20"). */
fun Double.toPriceString(): String = formatPriceValue(false)
