/*
 * Two price sort directions, each paired with its label text in sortName.
 */
package order.mapping

enum class SortOrder(val sortName: String) {
    PRICE_ASC("Сначала дешевые"),
    PRICE_DESC("Сначала дорогие"),
}
