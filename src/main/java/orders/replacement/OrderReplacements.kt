/*
 * Holds an order's replacement summary: total price, replaced products, and an optional
 * replacement time, with the identifiers kept private.
 */
package orders.replacement

import ru.sysavik.client.entity.replacement.ReplacedProduct
import java.util.Calendar

data class OrderReplacements(
    private val id: String,
    private val orderId: Int,
    private val orderNumber: String,
    val totalPrice: Double,
    val replacedProducts: List<ReplacedProduct>,
    val replacementTime: Calendar?
)
