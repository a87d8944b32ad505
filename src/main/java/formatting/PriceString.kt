package formatting

import java.text.DecimalFormat

/** The amount with at most two fraction digits and no trailing zeros: 1500.0 gives "1500", 49.9 gives "49.9". */
fun Double.toPriceString(): String = DecimalFormat("0.##").format(this)
