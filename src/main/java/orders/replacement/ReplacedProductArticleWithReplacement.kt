/*
 * Pairs a product article with its replacement article, which may be null.
 */
package orders.replacement

data class ReplacedProductArticleWithReplacement(
    val productArticle: String,
    val replacementArticle: String?
)
