/*
 * Renders one order's status card. Assigning state makes the card visible for any value other than
 * NOT_INITIALIZED and runs applyOrderStatus, which picks the title, description, colour style,
 * action button and, for two states, a countdown timer. Fields such as isPickup, cancelMinutes,
 * orderNumber, endStorage, startTimeSlot and the replacement time are read only at that moment, so
 * they must be set before state; later changes show nothing until state is assigned again. The
 * style helpers redraw the products strip through productsCircleDrawable. The owner stops the
 * running timer through cancelTimer.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import java.util.Calendar
import java.util.TimeZone
import kotlin.properties.Delegates
import kotlin.jvm.internal.Ref
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import order.status.OrderUiStatus as OrderState
import ru.sysavik.express.android.R
import ru.sysavik.client.network.R as NetworkR

class OrderStatusView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    /**
     * Holds at most one running timer; each branch that starts one cancels the previous one first,
     * and applyOrderStatus cancels it on every state change.
     */
    internal var countDownTimer: CountDownTimer? = null
    /**
     * Read only inside applyOrderStatus, to choose the pickup texts for the collecting and
     * decorated states.
     */
    var isPickup = false
    /**
     * Only the ORDER_NOT_PAID branch reads this; null leaves that branch's description and timer
     * untouched.
     */
    var cancelMinutes: Int? = null
    var orderNumber = ""
    var endStorage: String? = ""
    var startTimeSlot: String? = ""
    /**
     * Deadline for the NEED_REPLACEMENT countdown; when null that branch falls back to the current
     * time, so the countdown is zero and no timer starts.
     */
    private var replacementTime: Calendar? = null
    /**
     * Every assignment rewrites the title through updateCountdownText, replacing whatever title
     * the current state showed.
     */
    internal var remainingTime: Long = 0
        set(value) {
            field = value
            updateCountdownText(value)
        }
    var onReplacementAction: () -> Unit = {}
    var onNotPaidAction: () -> Unit = {}
    var onCancelledAction: () -> Unit = {}

    var title: String by Delegates.observable("") { _, _, newValue ->
        findViewById<TextView>(R.id.titleTextView).text = newValue
    }

    /**
     * An empty string hides the description view instead of leaving a blank line, which is how
     * ORDER_ISSUED and ORDER_CANCELLED_NOT_REDEEMED drop it.
     */
    var description: String by Delegates.observable("") { _, _, newValue ->
        findViewById<TextView>(R.id.descriptionTextView).isVisible = newValue.isNotEmpty()
        findViewById<TextView>(R.id.descriptionTextView).text = newValue
    }

    var singleTitle: String by Delegates.observable("") { _, _, newValue ->
        findViewById<TextView>(R.id.singleTitleTextView).text = newValue
    }

    /**
     * Setting the list redraws the products strip without a circle drawable; the next style change
     * redraws it with the state's circle.
     */
    var productPictures: List<String> by ProductPicturesProperty()

    /**
     * Written only by the three style helpers; every write clears the strip and redraws the
     * current productPictures with the new circle, even when the drawable is unchanged.
     */
    private var productsCircleDrawable: Int? by Delegates.observable<Int?>(null) { _, _, _ ->
        findViewById<ProductListView>(R.id.productsView).removeAllViews()
        findViewById<ProductListView>(R.id.productsView).setPictures(productPictures, productsCircleDrawable)
    }

    // The whole status block is hidden until a real state arrives
    var state: OrderState by Delegates.observable(OrderState.NOT_INITIALIZED) { _, _, newValue ->
        findViewById<ConstraintLayout>(NetworkR.id.layout).isVisible = newValue != OrderState.NOT_INITIALIZED
        // Runs on every assignment, even when the same state is set again, which restarts any
        // countdown from the current inputs.
        applyOrderStatus()
    }

    init {
        // Inflates the layout into this view so that the findViewById lookups below resolve
        // against it.
        inflate(context, R.layout.order_status_view, this)
    }

    /**
     * Timers are cancelled here, on every state change or when a new one replaces them, so the owner must call this when
     * the view is no longer shown.
     */
    fun cancelTimer() {
        countDownTimer?.cancel()
    }

    /**
     * Only stores the value, which takes effect the next time state is set to NEED_REPLACEMENT;
     * that branch switches this Calendar's time zone in place.
     */
    fun setReplacementTime(replacementTime: Calendar?) {
        this.replacementTime = replacementTime
    }

    private fun applyOrderStatus() {
        // Stopping the old timer first keeps it from writing a stale countdown over the texts
        // chosen below.
        countDownTimer?.cancel()
        // Hidden up front so that only the branches that use singleTitle show it again.
        findViewById<TextView>(R.id.singleTitleTextView).isVisible = false
        when (state) {
            OrderState.ORDER_CONTINUE_COLLECT, OrderState.ORDER_COLLECT -> {
                // Pickup orders get a title and a description carrying the slot start; other
                // orders get only the single-line title.
                if (isPickup) {
                    title = context.getString(R.string.order_collect_pickup)
                    description = context.getString(
                        R.string.order_collect_description_pickup,
                        startTimeSlot
                    )
                } else {
                    singleTitle = context.getString(R.string.order_collecting)
                }
                findViewById<TextView>(R.id.singleTitleTextView).isVisible = !isPickup
                findViewById<MaterialButton>(R.id.replacementButton).isVisible = false
                applyDefaultStyle()
            }
            OrderState.ORDER_CHANGED -> {
                title = context.getString(R.string.order_changed)
                description = context.getString(R.string.order_changed_description)
                applyOrangeStyle()
                findViewById<MaterialButton>(R.id.replacementButton).isVisible = false
            }
            OrderState.NEED_REPLACEMENT -> {
                // apply changes the time zone of the stored Calendar itself; the instant it holds
                // stays the same, so the difference below does not depend on the zone.
                val businessTimezone = (replacementTime ?: Calendar.getInstance()).apply {
                    timeZone = TimeZone.getDefault()
                }
                val timezone = Calendar.getInstance(businessTimezone.timeZone)
                // Time left until the replacement deadline, never negative
                val date = (businessTimezone.timeInMillis - timezone.timeInMillis).coerceAtLeast(0L)
                updateCountdownText(date)
                description = context.getString(R.string.need_replacement_description)
                // No timer starts once the deadline has passed, so the title stays at zero minutes
                // and zero seconds.
                if (date > 0L) {
                    countDownTimer?.cancel()
                    countDownTimer = OrderCountdownTimer(date, timezone, businessTimezone, this).start()
                }
                applyOrangeStyle()
                findViewById<MaterialButton>(R.id.replacementButton).isVisible = true
            }
            OrderState.ORDER_ISSUED -> {
                title = context.getString(R.string.order_issued)
                description = ""
                applyDefaultStyle()
                findViewById<MaterialButton>(R.id.replacementButton).isVisible = false
            }
            OrderState.ORDER_SEARCH -> {
                title = context.getString(R.string.catalog_search_courier)
                description = context.getString(R.string.catalog_search_courier_desc)
                applyDefaultStyle()
                findViewById<MaterialButton>(R.id.replacementButton).isVisible = false
            }
            OrderState.ORDER_ON_THE_WAY -> {
                singleTitle = context.getString(R.string.order_on_the_way)

                findViewById<TextView>(R.id.singleTitleTextView).isVisible = true
                findViewById<MaterialButton>(R.id.replacementButton).isVisible = false
                applyDefaultStyle()
            }
            OrderState.ORDER_DELIVERED -> {
                singleTitle = context.getString(R.string.order_deliver)

                findViewById<TextView>(R.id.singleTitleTextView).isVisible = true
                findViewById<MaterialButton>(R.id.replacementButton).isVisible = false
                applyDefaultStyle()
            }
            OrderState.ORDER_CANCELLED_REPLACEMENT -> {
                title = context.getString(R.string.order_cancelled)
                description = context.getString(R.string.order_cancelled_description)
                applyRedStyle()
                findViewById<MaterialButton>(R.id.replacementButton).isVisible = false
            }
            OrderState.ORDER_CANCELLED_HOLD -> {
                title = context.getString(R.string.order_cancelled)
                description = context.getString(R.string.catalog_can_not_pay)
                applyRedStyle()
                findViewById<MaterialButton>(R.id.replacementButton).isVisible = false
            }
            OrderState.ORDER_CANCELLED_NOT_REDEEMED -> {
                title = context.getString(R.string.order_cancelled_end_storage_time)
                description = ""
                applyRedStyle()
                findViewById<MaterialButton>(R.id.replacementButton).isVisible = false
            }
            OrderState.ORDER_NOT_PAID -> {
                // The callback fires before any text is set, each time this state is assigned.
                onNotPaidAction()
                title = context.getString(R.string.catalog_can_not_pay)
                cancelMinutes?.let {
                    var minutesCount = it
                    // The count is divided by 60 and raised to at least 1 for the plural text: 150
                    // gives 2, and 30 gives 0, which is raised to 1.
                    val initialMinutes = (minutesCount / 60).coerceAtLeast(1)
                    description = resources.getQuantityString(
                        R.plurals.catalog_order_will_be_cancelled,
                        initialMinutes,
                        initialMinutes
                    )
                    // A zero or negative count skips the timer and leaves only the static
                    // description.
                    if (minutesCount > 0) {
                        countDownTimer?.cancel()
                        // The count is boxed in an IntRef so the timer gets a mutable copy, and
                        // the duration is the count times 1000 ms; for example, 150 gives 150000
                        // ms.
                        countDownTimer =
                            CancelCountdownTimer(Ref.IntRef().apply { element = minutesCount }, this, minutesCount * 1000L).start()
                    }
                }
                applyRedStyle()
                // The replacement button is reused as the pay button here by replacing its text.
                findViewById<MaterialButton>(R.id.replacementButton).text =
                    context.getString(R.string.catalog_pay)
                findViewById<MaterialButton>(R.id.replacementButton).isVisible = true
            }
            OrderState.ORDER_READY -> {
                title = context.getString(R.string.order_ready_pickup)
                description = context.getString(
                    R.string.order_ready_pickup_description,
                    orderNumber,
                    endStorage
                )
                applyDefaultStyle()
                findViewById<MaterialButton>(R.id.replacementButton).isVisible = false
            }
            OrderState.ORDER_DECORATED -> {
                title = context.getString(R.string.order_decorated)
                // Pickup orders see the slot start; other orders see a generic notice.
                description = if (isPickup) {
                    context.getString(
                        R.string.order_decorated_description_pickup,
                        startTimeSlot
                    )
                } else {
                    context.getString(R.string.catalog_soon_will_begin)
                }

                applyDefaultStyle()
                findViewById<MaterialButton>(R.id.replacementButton).isVisible = false
            }
            else -> Unit
        }
    }

    /**
     * Black text, a grey-bordered circle and a light rounded background; the circle assignment
     * also redraws the products strip.
     */
    private fun applyDefaultStyle() {
        val color = ContextCompat.getColor(getContext(), R.color.black_100)
        findViewById<TextView>(R.id.titleTextView).setTextColor(color)
        findViewById<TextView>(R.id.descriptionTextView).setTextColor(color)
        productsCircleDrawable = R.drawable.ic_circle_with_grey_border_38
        findViewById<ConstraintLayout>(NetworkR.id.layout).background =
            ContextCompat.getDrawable(getContext(), R.drawable.rectangle_corners_12_black_5)
    }

    /**
     * Same three steps as applyDefaultStyle, with the orange colour, circle and background.
     */
    private fun applyOrangeStyle() {
        val color = ContextCompat.getColor(getContext(), R.color.orange_dark_600)
        findViewById<TextView>(R.id.titleTextView).setTextColor(color)
        findViewById<TextView>(R.id.descriptionTextView).setTextColor(color)
        productsCircleDrawable = R.drawable.ic_circle_with_orange_border_38
        findViewById<ConstraintLayout>(NetworkR.id.layout).background =
            ContextCompat.getDrawable(getContext(), R.drawable.rectangle_corners_12_orange_10)
    }

    /**
     * Same three steps as applyDefaultStyle, with the red colour, circle and a background that has
     * larger corners.
     */
    private fun applyRedStyle() {
        val color = ContextCompat.getColor(getContext(), R.color.red_dark)
        findViewById<TextView>(R.id.titleTextView).setTextColor(color)
        findViewById<TextView>(R.id.descriptionTextView).setTextColor(color)
        productsCircleDrawable = R.drawable.ic_circle_with_red_border_38
        findViewById<ConstraintLayout>(NetworkR.id.layout).background =
            ContextCompat.getDrawable(getContext(), R.drawable.rectangle_corners_16_red)
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds, dropping any part under a
     * second: 125999 ms gives 125 s, shown as 2 minutes and 5 seconds. It always writes the title,
     * whatever the current state.
     */
    private fun updateCountdownText(dateInMillis: Long) {
        val seconds = dateInMillis / 1000L
        val minutes = seconds / 60L
        val restOfSeconds = seconds % 60L
        title = context.getString(R.string.need_replacement, minutes, restOfSeconds)
    }

    /**
     * Starts from an empty list and, after each assignment, passes the new list to the products
     * view with no circle drawable.
     */
    private inner class ProductPicturesProperty : ObservableProperty<List<String>>(emptyList()) {
        override fun afterChange(property: KProperty<*>, oldValue: List<String>, newValue: List<String>) {
            findViewById<ProductListView>(R.id.productsView).setPictures(newValue, null)
        }
    }
}
