package extensions

import formatting.toPriceString

/** The sum in roubles, e.g. 1500.0 as "1500 ₽". */
fun Double.moneyRub(): String = "${toPriceString()} ₽"
