/*
 * Stores and reads an order's product replacements under a String key.
 */
package repository

public abstract interface ReplacementRepository {

    public abstract suspend fun setReplacements(p0: String, p1: List<orders.replacement.ReplacedProductArticleWithReplacement>)

    public abstract suspend fun getReplacements(p0: String): orders.replacement.OrderReplacements
}
