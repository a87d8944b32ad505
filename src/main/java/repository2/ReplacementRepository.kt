/*
 * Declares setting and getting product replacements by order id, and the setter takes a concrete
 * ArrayList.
 */
package repository2

import java.util.ArrayList
import orders.replacement.OrderReplacements

interface ReplacementRepository {

    suspend fun setReplacements(orderId: String, replacements: ArrayList<orders.replacement.ReplacedProductArticleWithReplacement>)

    suspend fun getReplacements(orderId: String): OrderReplacements
}
