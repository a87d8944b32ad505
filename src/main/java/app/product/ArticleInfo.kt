/*
 * Pairs an article string with a list of values that may be null.
 */
package app.product

class ArticleInfo(
    val article: String,
    val values: List<String>?
)
