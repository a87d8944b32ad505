/*
 * Draws one order in the orders list, or a spinner row when the item has no order. The order is
 * the item's model, and the row's list identifier comes from the order id. Each bind fills the
 * views, rebuilds the picture list and starts at most one countdown. That countdown is stored in
 * the view holder so a later bind or unbind can cancel it. OrderViewHolder shows the milliseconds
 * left as mm:ss.
 */
package app.adapter2

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.mapping2.getStatusColorRes
import app.mapping2.getStatusTextRes
import com.google.android.material.button.MaterialButton
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import formatting.toPriceString
import ru.sysavik.client.entity.Order
import ru.sysavik.express.android.R
import ui.util.formatOrderDeliveryDate
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * One row of the orders list: number, status, date, sum, product pictures, the pay button and
 * the replacements button with its countdown. Without an order it is a loading row.
 */
class OrderItem(
    order: Order? = null,
    private val replacementChatStartTime: Calendar? = null,
    private val loyaltyPointsInCartEnabled: Boolean = false,
    onZeroId: () -> Unit = ConstantProvider,
) : ModelAbstractItem<Order?, OrderViewHolder>(order) {

    /**
     * The owning screen assigns these hooks after construction, and bindView and the timers read
     * them when they fire, so a hook assigned after binding applies only from the next event.
     */
    var onHoldErrorShown: () -> Unit = ConstantProvider
    var onChangeClick: () -> Unit = ConstantProvider
    var onPayAgainClick: () -> Unit = ConstantProvider
    var onStatusUpdate: () -> Unit = ConstantProvider
    var onCountdownFinished: () -> Unit = ConstantProvider
    var onReconciliationTimerFinished: () -> Unit = ConstantProvider

    init {
        // Rows are told apart by the order id; a zero id is reported, loading rows keep the default.
        if (order != null) {
            // A numeric id is used as it is, so "1042" gives 1042. Any other id falls back to its
            // string hash, so two different ids can share an identifier.
            identifier = order.id.toLongOrNull() ?: order.id.hashCode().toLong()
            // This is reached only when the id parses to zero or hashes to zero, and it runs once,
            // during construction.
            if (identifier == 0L) onZeroId()
        }
    }

    /**
     * The view type and the layout are the same resource, so every order row shares one view type.
     */
    override val type: Int = R.layout.orders_item_order

    override val layoutRes: Int = R.layout.orders_item_order

    override fun getViewHolder(v: View): OrderViewHolder = OrderViewHolder(v)

    override fun bindView(holder: OrderViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // Holders are reused, so a timer left from an earlier bind is stopped first; otherwise it
        // would keep writing another order's time into this row.
        holder.countdownTimer?.cancel()
        holder.countdownTimer = null
        val order = model
        val view = holder.itemView
        view.findViewById<View>(R.id.orderProgressBar).isVisible = order == null
        view.findViewById<View>(R.id.orderContentLayout).isVisible = order != null
        if (order == null) return
        val context = view.context

        view.findViewById<TextView>(R.id.orderNumberTextView).text =
            context.getString(R.string.orders_order_number, order.id)
        view.findViewById<TextView>(R.id.orderStatusTextView).apply {
            setText(order.status.getStatusTextRes(order.isPickup))
            setTextColor(ContextCompat.getColor(context, order.status.getStatusColorRes()))
        }
        onStatusUpdate()
        view.findViewById<TextView>(R.id.orderDateTextView).text =
            formatOrderDeliveryDate(order.promisedDeliveryTime, order.status, order.createdAt, " ")
        view.findViewById<TextView>(R.id.orderSumTextView).text =
            context.getString(R.string.orders_order_sum, order.totalSum.toDouble().toPriceString())
        view.findViewById<TextView>(R.id.orderBonusTextView).apply {
            val points = order.bonusPoints
            // The line shows only when the flag is on and the point count is positive. The text is
            // still filled, with 0 when points are null.
            isVisible = loyaltyPointsInCartEnabled && points != null && points > 0
            text = context.getString(R.string.orders_order_bonus_points, (points ?: 0.0).toPriceString())
        }

        val images = ItemAdapter<OrderImageItem>()
        view.findViewById<RecyclerView>(R.id.orderImagesRecyclerView).adapter = FastAdapter.with(images)
        // Basket items without a product or picture are dropped, and a new adapter is attached on
        // every bind.
        images.set(order.basketItems.mapNotNull { it.product?.picture }.map { OrderImageItem(it) })

        view.findViewById<TextView>(R.id.orderHoldErrorTextView).apply {
            isVisible = order.status == Order.OrderStatus2.HOLD_ERROR
            // This fires on each bind that shows the hold-error text, so a rebind reports it
            // again.
            if (isVisible) onHoldErrorShown()
        }

        view.findViewById<MaterialButton>(R.id.payButton).apply {
            // The button is visible only for an unpaid order that has a payment link, but the
            // click listener is attached either way.
            isVisible = order.paymentLink != null && order.payStatus == Order.PayStatus.NOT_PAID
            setOnClickListener { onPayAgainClick() }
        }

        // The replacements button is offered until the deadline for approving them.
        val now = Calendar.getInstance()
        val deadline = replacementChatStartTime
        val changeButton = view.findViewById<MaterialButton>(R.id.changeButton)
        changeButton.setOnClickListener { onChangeClick() }
        // A deadline at or before now hides the button. A deadline two minutes ahead gives 120000
        // ms, which shows at once as 02:00 before the timer starts.
        if (order.status == Order.OrderStatus2.RECONCILIATION_REPLACEMENTS && deadline != null && deadline.after(now)) {
            changeButton.isVisible = true
            val millis = deadline.timeInMillis - now.timeInMillis
            holder.showCountdown(millis)
            holder.countdownTimer = ChangeButtonTimer(millis, now, deadline, holder, onReconciliationTimerFinished).start()
        } else {
            changeButton.isVisible = false
            holder.countdownTextView.isVisible = false
            // An unpaid order is cancelled when its timer (seconds) runs out; the list reloads then.
            val seconds = order.cancellationTimer
            // This check runs only when the replacements branch did not, so a row shows at most
            // one countdown. For example, 90 seconds become 90000 ms, shown as 01:30 and then
            // updated each second.
            if (order.payStatus == Order.PayStatus.NOT_PAID && seconds != null && seconds > 0) {
                holder.showCountdown(TimeUnit.SECONDS.toMillis(seconds.toLong()))
                holder.countdownTimer = object : CountDownTimer(TimeUnit.SECONDS.toMillis(seconds.toLong()), 1000) {
                    override fun onTick(millisUntilFinished: Long) = holder.showCountdown(millisUntilFinished)
                    override fun onFinish() {
                        holder.showCountdown(0L)
                        onCountdownFinished()
                    }
                }.start()
            }
        }
    }

    override fun unbindView(holder: OrderViewHolder) {
        super.unbindView(holder)
        // Stops the countdown when the row is unbound, so it cannot update a holder that is later
        // rebound to another order.
        holder.countdownTimer?.cancel()
        holder.countdownTimer = null
    }
}

/**
 * Holds an order row and its running countdown.
 */
class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var countdownTimer: CountDownTimer? = null

    val countdownTextView: TextView = itemView.findViewById(R.id.orderCountdownTextView)

    /** Shows the time left as minutes and seconds, e.g. 75000 ms as 01:15. */
    fun showCountdown(millis: Long) {
        // Negative times show as 00:00. Minutes are not capped at 59, so 3700 seconds shows as
        // 61:40.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis.coerceAtLeast(0L))
        countdownTextView.isVisible = true
        countdownTextView.text = itemView.context.getString(
            R.string.orders_order_countdown, String.format("%02d:%02d", seconds / 60, seconds % 60)
        )
    }
}
