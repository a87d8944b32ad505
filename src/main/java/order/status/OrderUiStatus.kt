/*
 * Lists the order states the UI distinguishes; toOrderUiStatus produces them from OrderStatus2
 * values.
 */
package order.status

enum class OrderUiStatus {
    ORDER_DECORATED,
    ORDER_COLLECT,
    ORDER_NOT_PAID,
    NEED_REPLACEMENT,
    ORDER_READY,
    ORDER_ISSUED,
    ORDER_CANCELLED,
    ORDER_CANCELLED_REPLACEMENT,
    ORDER_CANCELLED_NOT_REDEEMED,
    ORDER_CHANGED,
    NOT_INITIALIZED,
    ORDER_DELIVERED,
    ORDER_CANCELLED_HOLD,
    ORDER_ON_THE_WAY,
    ORDER_SEARCH,
    ORDER_CONTINUE_COLLECT
}
