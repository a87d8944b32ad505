/*
 * Turns order statuses into the ReplacementItem list published on the view model's
 * orderStatusLiveData. invoke filters statuses by kind and, for users who are not logged in,
 * rewrites one status to cancelled. It then picks which group to show, shifts each replacement
 * date and wires the item callbacks back to the view model.
 */
package catalog.viewmodel

import app.adapter.ReplacementItem
import kotlinx.coroutines.launch
import order.status.OrderUiStatus.*
import ru.sysavik.client.entity.orders.OrderStatus
import java.util.Calendar

internal class OrderStatusesSubscriber(private val viewModel: CatalogViewModel) {
    suspend operator fun invoke(statuses: List<OrderStatus>) {
        // An issued order stays until clicked, and the cancelled variants stay only while recent
        // and unclicked. The when has no else, so every status value needs its own branch.
        val lastStatuses = statuses.filter { status ->
            when(status.status) {
                ORDER_ISSUED -> !status.clicked
                ORDER_READY, ORDER_ON_THE_WAY, ORDER_COLLECT,
                ORDER_SEARCH, ORDER_CHANGED, ORDER_DECORATED,
                ORDER_DELIVERED, ORDER_CONTINUE_COLLECT,
                NEED_REPLACEMENT, ORDER_NOT_PAID -> true

                ORDER_CANCELLED_NOT_REDEEMED, ORDER_CANCELLED_HOLD, ORDER_CANCELLED_REPLACEMENT ->
                    status.isRecent() && !status.clicked

                ORDER_CANCELLED, NOT_INITIALIZED -> false
            }
        }

        // Without paying by link, the first hold or not-paid status is rewritten to cancelled in
        // place, so its card shows the order as cancelled.
        if (!viewModel.isUserLoggedIn) {
            // The object is changed in place after filtering. For example, [NOT_PAID, READY]
            // becomes [CANCELLED, READY], which then reaches the non-delivered branch.
            lastStatuses
                .firstOrNull { status -> status.status == ORDER_CANCELLED_HOLD || status.status == ORDER_NOT_PAID }
                ?.status = ORDER_CANCELLED
        }

        val orderStatusesLd = viewModel.orderStatusLiveData
        val statusesLd = lastStatuses.run {
            // Not-paid and replacement statuses take priority: when any is present, only those are
            // shown, sorted by OrderStatusComparator.
            if (this.any { it.status == ORDER_NOT_PAID || it.status == NEED_REPLACEMENT }) {
                this.filter { it.status == NEED_REPLACEMENT || it.status == ORDER_NOT_PAID }.sortedWith(OrderStatusComparator<OrderStatus>())
            } else {
                // An empty list also satisfies all, so firstOrNull returns null and the result is
                // an empty list.
                if (this.all { it.status == ORDER_DELIVERED }) {
                    val last = this.firstOrNull { it.status == ORDER_DELIVERED }
                    if (last!=null && last.isRecent() && !last.clicked) listOf(last) else emptyList()
                } else {
                    // With mixed statuses, delivered ones are dropped.
                    this.filter { it.status != ORDER_DELIVERED }
                }
            }
        }.map { status ->
            val date = status.replacementDate
                ?.also { it.add(Calendar.MINUTE, 16) }

            // Calendar.add moves the status's own replacementDate 16 minutes forward; a null date
            // stays null.
            ReplacementItem(OrderStatus.withReplacementDate(status, date)).apply {
                onRetryAction = { viewModel.analytics.logRetryClicked() }
                onCancelAction = { viewModel.launch { viewModel.reloadOrderStatuses() } }
                onDetailsAction = { viewModel.launch { viewModel.reloadOrderStatuses() } }
                // this is the ReplacementItem itself.
                onStatusChanged = { viewModel.onOrderStatusClick(this) }
            }
        }
        orderStatusesLd.value = statusesLd
    }
}
