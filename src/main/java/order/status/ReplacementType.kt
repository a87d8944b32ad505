package order.status

/**
 * value is the string form of each type; the first three carry a note on their user-facing
 * meaning.
 */
enum class ReplacementType(val value: String) {
    DELETE_GOODS("DeleteGoods"), // удалить из заказа
    REPLACE_GOODS("ReplaceGoods"), // заменить в заказе
    CALL_TO_CLIENT("CallToClient"), // связаться со мной
    SEND_TO_CLIENT("SendToClient")
}
