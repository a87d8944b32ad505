/*
 * Fetches an order's replacement data from ReplacementService and maps it into OrderReplacements,
 * and also sends chosen replacements back. getReplacements rescales the amounts and prices of
 * mass-unit goods by a weight multiplier. It also derives each product's state and gives each
 * replacement a fresh random id. setReplacements needs no prior fetch.
 */
package app.repository

import orders.replacement.toProductUnit
import orders.replacement.OrderReplacements
import orders.replacement.ReplacedProductArticleWithReplacement
import repository.ReplacementRepository
import ru.sysavik.client.entity.replacement.ReplacedProduct
import ru.sysavik.client.entity.replacement.ReplacementProduct
import ru.sysavik.client.network.request.replacement.ApproveReplacementsRequest
import ru.sysavik.client.network.request.replacement.ReplacementsRequest
import ru.sysavik.client.network.service.ReplacementService
import ui.util.parseDate
import java.util.Calendar
import java.util.UUID

class ReplacementRepositoryImpl(
    private val replacementService: ReplacementService
) : ReplacementRepository {

    /**
     * Each article becomes one request whose approved list holds its replacement article, or is
     * empty when there is none.
     */
    override suspend fun setReplacements(orderId: String, list: List<ReplacedProductArticleWithReplacement>) {
        val replacements = list.map { article ->
            ReplacementsRequest(
                desiredGood = article.productArticle,
                approved = article.replacementArticle?.let { listOf(it) } ?: emptyList()
            )
        }
        replacementService.approveReplacements(orderId, ApproveReplacementsRequest(replacements))
    }

    override suspend fun getReplacements(key: String): OrderReplacements {
        val replacements = replacementService.getReplacements(key)
        val mappedGoods = replacements.goods.map { g ->
            val unit = g.unit.toProductUnit()
            val weight = g.weight
            // For mass units with a known weight, amounts scale by weight * 0.001. Weight 500
            // gives 0.5, so a desired amount of 2 becomes 1.0. A null weight or a non-mass unit
            // keeps 1.0.
            val multiplier: Double = if (unit == ReplacedProduct.ProductUnit.MASS && weight != null) {
                weight * 0.001
            } else 1.0
            val desiredAmount = g.amount.desiredAmount * multiplier
            val actualAmount = g.amount.actualAmount * multiplier
            val value = g.state
            // Derives the product state from amounts, approval and the state sent by the server
            val state: ReplacedProduct.ProductState = when {
                // The first match wins, and the checks use the raw server amounts, not the scaled
                // ones. A zero actual amount picks NOT_AVAILABLE or NOT_ADDED by whether
                // replacements exist, before approval is looked at. The server state string is
                // compared only after all the amount and approval checks fail.
                g.amount.actualAmount == 0.0 && !g.replacements.isNullOrEmpty() ->
                    ReplacedProduct.ProductState.NOT_AVAILABLE
                g.amount.actualAmount == 0.0 && g.replacements.isNullOrEmpty() ->
                    ReplacedProduct.ProductState.NOT_ADDED
                g.replacementApproved -> ReplacedProduct.ProductState.ADDED
                g.amount.desiredAmount != g.amount.actualAmount && !g.replacementApproved &&
                    unit == ReplacedProduct.ProductUnit.PIECES -> ReplacedProduct.ProductState.CHANGED_AMOUNT
                g.amount.desiredAmount != g.amount.actualAmount && !g.replacementApproved &&
                    unit == ReplacedProduct.ProductUnit.MASS -> ReplacedProduct.ProductState.CHANGED_WEIGHT
                ReplacedProduct.ProductState.DECLINED.value == value -> ReplacedProduct.ProductState.DECLINED
                ReplacedProduct.ProductState.ADDED_WITH_REPLACEMENT.value == value ->
                    ReplacedProduct.ProductState.ADDED_WITH_REPLACEMENT
                else -> ReplacedProduct.ProductState.NOT_ADDED
            }
            val replacements2 = g.replacements
            val replacementProducts: List<ReplacementProduct> = if (replacements2 != null) {
                replacements2.map { r ->
                    val unit2 = r.unit.toProductUnit()
                    val weight2 = r.weight
                    val multiplier2 = if (unit2 == ReplacedProduct.ProductUnit.MASS && weight2 != null) {
                        weight2 * 0.001
                    } else {
                        1.0
                    }
                    // Each replacement gets a new random UUID as its id, so ids differ between
                    // calls. Its amount is scaled like the good's, while its weight is passed
                    // unscaled.
                    ReplacementProduct(
                        UUID.randomUUID().toString(), r.goodId, r.goodArticle, r.name, r.picture,
                        r.amount * multiplier2, r.weight, r.category,
                        unit2, r.replacementApproved,
                        if (unit2 == ReplacedProduct.ProductUnit.MASS) 1.0 / multiplier2 * r.price else r.price,
                        r.shortName
                    )
                }

            } else {
                // A missing replacements list becomes an empty list rather than null.
                emptyList()
            }
            // For mass units the price is divided by the multiplier, so a price of 100 with a
            // multiplier of 0.5 becomes 200. The diff is scaled like the other amounts.
            val price = g.price
            ReplacedProduct(
                g.id, g.goodId, g.goodArticle, g.name, g.picture,
                desiredAmount, actualAmount, g.amount.diff * multiplier, g.weight, unit, state, replacementProducts,
                if (unit == ReplacedProduct.ProductUnit.MASS) 1.0 / multiplier * price else price,
                g.shortName, g.replacementApproved
            )
        }

        // replacementTime becomes null when the server sends none.
        val tmp: OrderReplacements = OrderReplacements(
            id = replacements.id,
            orderId = replacements.orderId,
            orderNumber = replacements.orderNumber,
            totalPrice = replacements.totalPrice,
            replacedProducts = mappedGoods.toMutableList(),
            replacementTime = replacements.replacementTime.toCalendar(),
        )

        return tmp
    }

    private fun String?.toCalendar(): Calendar? {
        return this?.let {
            Calendar.getInstance().apply {
                // Parses a time with a six-digit fraction and a zone offset. If parsing yields
                // null, the apply block returns early and the Calendar keeps the current time.
                time = it.parseDate("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ") ?: return@apply
            }
        }
    }
}
