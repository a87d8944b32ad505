package catalog.viewmodel

import app.adapter.ReplacementItem
import kotlinx.coroutines.launch
import order.status.OrderUiStatus.*
import ru.sysavik.client.entity.orders.OrderStatus
import java.util.Calendar

/**
 * Turns the raw order statuses into the banner items posted to the loading LiveData; an empty
 * input posts an empty list.
 */
internal class OrderStatusesSubscriber(private val viewModel: CatalogViewModel) {
    suspend operator fun invoke(statuses: List<OrderStatus>) {
        // Only statuses worth showing survive; cancelled variants stay just while recent and
        // unclicked, plain cancelled never does.
        val lastStatuses = statuses.filter { status ->
            when(status.status) {
                ORDER_ISSUED -> !status.isClicked
                ORDER_READY, ORDER_ON_THE_WAY, ORDER_COLLECT,
                ORDER_SEARCH, ORDER_CHANGED, ORDER_DECORATED,
                ORDER_DELIVERED, ORDER_CONTINUE_COLLECT,
                NEED_REPLACEMENT, ORDER_NOT_PAID -> true

                ORDER_CANCELLED_NOT_REDEEMED, ORDER_CANCELLED_HOLD, ORDER_CANCELLED_REPLACEMENT ->
                    status.isRecent && !status.isClicked

                ORDER_CANCELLED, NOT_INITIALIZED -> false
            }
        }

        // For a guest, the first hold or not-paid status is rewritten to cancelled in place, so
        // the filters below drop it.
        if (!viewModel.isUserLoggedInValue) {
            lastStatuses
                .firstOrNull { status -> status.status == ORDER_CANCELLED_HOLD || status.status == ORDER_NOT_PAID }
                ?.status = ORDER_CANCELLED
        }

        val orderStatusesLd = viewModel.getIsLoadingLiveData()
        val statusesLd = lastStatuses.run {
            // Payment or replacement prompts take priority and hide every other status.
            if (this.any { it.status == ORDER_NOT_PAID || it.status == NEED_REPLACEMENT }) {
                this.filter { it.status == NEED_REPLACEMENT || it.status == ORDER_NOT_PAID }.sortedWith(OrderStatusComparator())
            } else {
                // Also true for an empty list, where firstOrNull gives null and nothing is shown.
                if (this.all { it.status == ORDER_DELIVERED }) {
                    val last = this.firstOrNull { it.status == ORDER_DELIVERED }
                    if (last!=null && last.isRecent && !last.isClicked) listOf(last) else emptyList()
                } else {
                    // A delivered order is hidden whenever any other active status exists.
                    this.filter { it.status != ORDER_DELIVERED }
                }
            }
        }.map { status ->
            val date = status.replacementDate
                ?.also { it.add(Calendar.MINUTE, 16) }

            ReplacementItem(OrderStatus.withReplacementDate(status, date)).apply {
                retryAction = { viewModel.analytics.trackRetryClick() }
                cancelAction = { viewModel.launch { viewModel.refreshOrders() } }
                detailsAction = { viewModel.launch { viewModel.loadOrderStatuses() } }
                statusListener = { viewModel.onOrderStatusClick(this) }
            }
        }
        orderStatusesLd.o(statusesLd)
    }
}
