/*
 * Maps each order status to the string and color resources used to display it. Both functions are
 * when expressions with no else branch, so they cover every status value, and a new status must be
 * added to both before they compile.
 */
package app.mapping2

import ru.sysavik.client.entity.Order
import ru.sysavik.express.android.R

/**
 * Only DECORATED, COLLECT and CONTINUE_COLLECT depend on pickup; for example COLLECT with pickup
 * true gives orders_status_collect_pickup, with false orders_status_collecting, while other
 * statuses ignore the flag.
 */
fun Order.OrderStatus2.getStatusTextRes(pickup: Boolean): Int {
    return when (this) {
        Order.OrderStatus2.DECORATED -> if (pickup) R.string.orders_status_decorated_pickup else R.string.orders_status_decorated
        Order.OrderStatus2.COLLECT,
        Order.OrderStatus2.CONTINUE_COLLECT -> if (pickup) R.string.orders_status_collect_pickup else R.string.orders_status_collecting
        Order.OrderStatus2.RECONCILIATION_REPLACEMENTS -> R.string.orders_order_need_replacement
        Order.OrderStatus2.SEARCH_COURIER -> R.string.orders_status_search_courier
        Order.OrderStatus2.READY_TO_ISSUE -> R.string.orders_status_ready_to_issue
        Order.OrderStatus2.HOLD_ERROR -> R.string.orders_status_failed_to_pay
        Order.OrderStatus2.ON_THE_WAY -> R.string.orders_status_on_the_way
        Order.OrderStatus2.ISSUED -> R.string.orders_status_issued
        Order.OrderStatus2.DELIVERED -> R.string.orders_status_delivered
        // Both cancellation kinds share one label, while CANCELED_BY_HOLD_ERROR and NOT_REDEEMED
        // each get their own.
        Order.OrderStatus2.CANCELED,
        Order.OrderStatus2.CANCELLED_REPLACEMENT -> R.string.orders_status_canceled
        Order.OrderStatus2.CANCELED_BY_HOLD_ERROR -> R.string.orders_status_cancelled_not_paid
        Order.OrderStatus2.NOT_REDEEMED -> R.string.orders_status_cancelled_end_storage_limit
    }
}

/**
 * Colors fall into three groups: normal progress in black, RECONCILIATION_REPLACEMENTS in orange,
 * and HOLD_ERROR plus the cancelled and not redeemed statuses in red.
 */
fun Order.OrderStatus2.getStatusColorRes(): Int {
    return when (this) {
        Order.OrderStatus2.DECORATED,
        Order.OrderStatus2.COLLECT,
        Order.OrderStatus2.CONTINUE_COLLECT,
        Order.OrderStatus2.SEARCH_COURIER,
        Order.OrderStatus2.READY_TO_ISSUE,
        Order.OrderStatus2.ON_THE_WAY,
        Order.OrderStatus2.ISSUED,
        Order.OrderStatus2.DELIVERED -> R.color.black_100
        Order.OrderStatus2.RECONCILIATION_REPLACEMENTS -> R.color.orange_dark_600
        Order.OrderStatus2.HOLD_ERROR,
        Order.OrderStatus2.CANCELED,
        Order.OrderStatus2.CANCELLED_REPLACEMENT,
        Order.OrderStatus2.CANCELED_BY_HOLD_ERROR,
        Order.OrderStatus2.NOT_REDEEMED -> R.color.red_dark
    }
}
