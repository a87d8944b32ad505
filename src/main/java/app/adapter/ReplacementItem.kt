/*
 * Shows one order's status in an OrderStatusView, filling in only the fields that the current
 * status uses. The owner assigns the four callback properties, and bindView connects the view's
 * action handlers and the replacementButton to them. The handlers are lambdas that read those
 * properties at click time, so a callback assigned after binding still takes effect. Fields that a
 * status does not touch keep whatever an earlier bind left in them, so unbindView resets pictures,
 * texts and the timer before the view is reused.
 */
package app.adapter

import android.view.View
import com.google.android.material.button.MaterialButton
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import order.status.OrderUiStatus
import order.status.OrderUiStatus.*
import ru.sysavik.client.core_ui.view.OrderStatusView
import ru.sysavik.client.entity.orders.OrderStatus
import ru.sysavik.express.android.R
import ui.util.formatHourMinute
import java.util.Calendar
import kotlin.random.Random

class ReplacementItem(status: OrderStatus) :
    ModelAbstractItem<OrderStatus, ReplacementItem.ReplacementViewHolder>(status) {

    override val layoutRes: Int
        get() = R.layout.catalog_item_order_replacement
    override val type: Int
        get() = R.layout.catalog_item_order_replacement

    // A non-numeric order id falls back to a random identifier
    override var identifier: Long = model.orderId.toLongOrNull() ?: Random.nextLong()

    /**
     * Every callback defaults to a no-op, so a click whose action was never assigned does nothing.
     */
    var onStatusChanged: (OrderUiStatus) -> Unit = {}
    var onRetryAction: () -> Unit = {}
    var onCancelAction: () -> Unit = {}
    var onDetailsAction: () -> Unit = {}

    override fun getViewHolder(v: View) = ReplacementViewHolder(v)

    class ReplacementViewHolder(view: View) : FastAdapter.ViewHolder<ReplacementItem>(view) {
        override fun bindView(item: ReplacementItem, payloads: List<Any>) {
            val model = item

            val order = model.model
            val replacementView = itemView.findViewById<OrderStatusView>(R.id.replacementView)

            // The view's not-paid action maps to retry, its replacement action maps to cancel, and
            // its cancelled action maps to details.
            replacementView.onNotPaidAction = { model.onRetryAction.invoke() }
            replacementView.onReplacementAction = { model.onCancelAction.invoke() }
            replacementView.onCancelledAction = { model.onDetailsAction.invoke() }

            // The replacement time is set here only when a replacement is due and a date exists;
            // the NEED_REPLACEMENT branch below can set it a second time.
            val actualReplacement = order.isReplacementDue()
            val currentReplacementDate = order.replacementDate
            if (currentReplacementDate != null && actualReplacement) {
                replacementView.setReplacementTime(currentReplacementDate)
            }

            // The date is formatted as hour and minute, and a missing date becomes an empty
            // string.
            val endStorage = order.endStorageDate?.formatHourMinute() ?: ""

            val productPictures = order.orderPictures
            replacementView.productPictures = productPictures

            val replacementStatus = order.status
            val isDelivery = order.isPickup
            val startSlot = order.startTimeSlot ?: ""
            val orderID = order.orderId
            val replacementDate = order.replacementDate
            val cancelTimer = order.cancellationTimer

            replacementView.isPickup = isDelivery

            when (replacementStatus) {
                // Statuses that are still being prepared only show the start of the time slot,
                // which is empty when no slot is set.
                ORDER_DECORATED, ORDER_COLLECT, ORDER_CONTINUE_COLLECT -> {
                    replacementView.startTimeSlot = startSlot
                }
                ORDER_READY -> {
                    replacementView.orderNumber = orderID
                    replacementView.endStorage = endStorage
                }
                // With no replacement date, the current time is used instead.
                NEED_REPLACEMENT -> replacementView.setReplacementTime(
                    replacementDate ?: Calendar.getInstance())
                ORDER_NOT_PAID -> replacementView.cancelMinutes = cancelTimer
                ORDER_ISSUED,
                ORDER_CANCELLED,
                ORDER_CANCELLED_REPLACEMENT,
                ORDER_CANCELLED_NOT_REDEEMED,
                ORDER_CHANGED,
                ORDER_DELIVERED,
                ORDER_CANCELLED_HOLD,
                ORDER_ON_THE_WAY,
                ORDER_SEARCH,
                NOT_INITIALIZED -> {
                    // do nothing
                }
            }
            replacementView.state = replacementStatus
            replacementView.findViewById<MaterialButton>(R.id.replacementButton)
                .setOnClickListener {
                    // The status is read again when the click happens, so the callback receives
                    // the model's current status.
                    model.onStatusChanged(model.model.status)
                }
        }

        override fun unbindView(item: ReplacementItem) {
            val replacementView = itemView.findViewById<OrderStatusView>(R.id.replacementView)
            replacementView.productPictures = emptyList()
            replacementView.title = ""
            replacementView.description = ""
            // This is called on every unbind, whatever status was last shown.
            replacementView.cancelTimer()
        }
    }
}
