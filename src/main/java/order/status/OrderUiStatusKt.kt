/*
 * Converts order data for display: it maps each OrderStatus2 to its OrderUiStatus and turns a time
 * range string into its start time with seconds.
 */
package order.status

import ru.sysavik.client.entity.Order.OrderStatus2

/**
 * The when has no else branch, so it must stay exhaustive over OrderStatus2; ORDER_CHANGED and
 * NOT_INITIALIZED are never returned here.
 */
fun OrderStatus2.toOrderUiStatus(): OrderUiStatus = when (this) {
    OrderStatus2.DECORATED -> OrderUiStatus.ORDER_DECORATED
    OrderStatus2.COLLECT -> OrderUiStatus.ORDER_COLLECT
    OrderStatus2.READY_TO_ISSUE -> OrderUiStatus.ORDER_READY
    OrderStatus2.ISSUED -> OrderUiStatus.ORDER_ISSUED
    OrderStatus2.NOT_REDEEMED -> OrderUiStatus.ORDER_CANCELLED_NOT_REDEEMED
    OrderStatus2.CANCELED -> OrderUiStatus.ORDER_CANCELLED
    OrderStatus2.RECONCILIATION_REPLACEMENTS -> OrderUiStatus.NEED_REPLACEMENT
    OrderStatus2.HOLD_ERROR -> OrderUiStatus.ORDER_NOT_PAID
    OrderStatus2.CANCELED_BY_HOLD_ERROR -> OrderUiStatus.ORDER_CANCELLED_HOLD
    OrderStatus2.ON_THE_WAY -> OrderUiStatus.ORDER_ON_THE_WAY
    OrderStatus2.SEARCH_COURIER -> OrderUiStatus.ORDER_SEARCH
    OrderStatus2.DELIVERED -> OrderUiStatus.ORDER_DELIVERED
    OrderStatus2.CONTINUE_COLLECT -> OrderUiStatus.ORDER_CONTINUE_COLLECT
    OrderStatus2.CANCELLED_REPLACEMENT -> OrderUiStatus.ORDER_CANCELLED_REPLACEMENT
}

/**
 * Example: "10:00 - 12:00" splits to "10:00 ", trims to "10:00" and becomes "10:00:00"; a string
 * without a dash is used whole.
 */
fun String.toTimeWithSeconds(): String {
    return this.split("-")[0].trim() + ":00"
}
