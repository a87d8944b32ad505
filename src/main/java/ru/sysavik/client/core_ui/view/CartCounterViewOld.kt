/*
 * A cart quantity control with minus and plus buttons, a text showing the formatted total, and a
 * progress bar. setStates sets the price, formatter, limit and compact mode first, then the count.
 * Each write to the count redraws the view through updateViews, which ends in updatePlusState to
 * set atMax. A click turns loading on, then either changes the count and reports it to
 * countListener, or runs the plus-override or disabled action. Loading stays on until the caller
 * calls showLoading(false).
 */
package ru.sysavik.client.core_ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.checkout.ChangeDirection
import kotlinx.android.synthetic.main.view_cart_counter_old.view.*
import ru.sysavik.express.android.R
import kotlin.properties.Delegates
import kotlin.reflect.KProperty

@SuppressLint("NonConstantResourceId")
class CartCounterViewOld @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Set only by updatePlusState. When true, plus clicks go to disabledClickAction and the count
     * does not change.
     */
    private var atMax = false
    private var plusOverride = false
    private var compact = false
    private var maxCount = 0
    /**
     * The observer runs on every assignment, even one that keeps the same value, so the text,
     * visibility and plus state follow the count.
     */
    private var startCount by Delegates.observable(0) { _: KProperty<*>, _: Int, _: Int ->
        updateViews()
    }
    private var unitPrice = 1.0

    private var plusOverrideAction: (() -> Unit)? = null
    private var disabledClickAction: (() -> Unit)? = null

    /**
     * The default listener does nothing, and the default formatter leaves the count text blank
     * until setStates supplies a formatter.
     */
    private var countListener: (count: Int, ChangeDirection) -> Unit = IgnoreCountChange
    private var priceFormatter: (price: Double) -> String = EmptyPriceFormatter

    /**
     * Loading hides plus, minus and the count and shows the progress bar. When loading ends, minus
     * and the count return only if the count is nonzero.
     */
    private var isLoading: Boolean by Delegates.observable(initialValue = false) { _: KProperty<*>, _: Boolean, isLoading: Boolean ->
        addToCartProgressBar.isVisible = isLoading
        plusImageView.isVisible = !isLoading
        minusImageView.isVisible = startCount != 0 && !isLoading
        countTextView.isVisible = startCount != 0 && !isLoading
    }

    init {
        inflate(context, R.layout.view_cart_counter_old, this)
        minusImageView.setOnClickListener { onMinusClick() }
        plusImageView.setOnClickListener { onPlusClick() }
    }

    fun setCountListener(countListener: (count: Int, ChangeDirection) -> Unit) {
        this.countListener = countListener
    }

    fun setPlusOverrideAction(action: (() -> Unit)?) {
        plusOverrideAction = action
    }

    fun setCount(startCount: Int) {
        this.startCount = startCount
    }

    fun showLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }

    private fun onMinusClick() {
        // Loading is set before the count changes, so the redraw it triggers keeps minus and the
        // count hidden.
        showLoading(isLoading = true)
        --startCount
        countListener(startCount, ChangeDirection.DECREMENT)
    }

    private fun onPlusClick() {
        if (!atMax) {
            showLoading(isLoading = true)
            // In override mode the count is left as it is and countListener is not called. Only
            // plusOverrideAction runs, and loading stays on.
            if (plusOverride) {
                plusOverrideAction?.invoke()
            } else {
                ++startCount
                countListener(startCount, ChangeDirection.INCREMENT)
            }
        } else {
            // At the limit no loading is shown; only the disabled-click action runs.
            disabledClickAction?.invoke()
        }
    }

    private fun updateViews() {
        // The total is count times unit price, for example 3 × 2.5 gives the formatter 7.5.
        countTextView.text = priceFormatter.invoke(startCount * unitPrice)
        val isTrash = startCount > 0
        minusImageView.isVisible = !isLoading && isTrash
        countTextView.isVisible = !isLoading && isTrash
        // Only compact mode swaps the minus icon: a trash icon at count 1, a minus icon otherwise.
        if (compact) {
            if (startCount == 1) {
                minusImageView.setBackgroundResource(R.drawable.ripple_ic_trash_white_40)
            } else {
                minusImageView.setBackgroundResource(R.drawable.ripple_ic_minus_white_40)
            }
        }
        // Plus is black when the count is 0, and white in compact mode or gray otherwise when the
        // count is positive. updatePlusState may then replace it with a disabled icon.
        plusImageView.setBackgroundResource(
            if (isTrash) {
                if (compact) {
                    R.drawable.ripple_ic_plus_white_40
                } else {
                    R.drawable.ripple_ic_plus_gray_38
                }
            } else {
                R.drawable.ripple_ic_plus_black_38
            }
        )
        updatePlusState()
    }

    private fun updatePlusState() {
        // maxCount defaults to 0, so a view with count 0 and no limit set starts with plus
        // disabled. With max 5 and count 5, atMax becomes true.
        if (startCount >= maxCount) {
            plusImageView.setBackgroundResource(
                if (compact) {
                    R.drawable.ic_plus_disabled_40
                } else {
                    R.drawable.ic_plus_disabled_38
                }
            )
            atMax = true
        } else {
            atMax = false
        }
    }

    /**
     * The formatter, limit and compact flag are set before startCount because that assignment
     * redraws using them. The last call recomputes atMax after the other fields are set.
     */
    fun setStates(
        price: Double = 1.0,
        startCount: Int = 0,
        maxCount: Int = 0,
        isLoading: Boolean,
        priceFormatter: (price: Double) -> String,
        disabledClickAction: (() -> Unit)?,
        plusOverride: Boolean = false,
        compact: Boolean = false
    ) {
        // A price of zero or below becomes 1.0, so the text then shows the formatted count itself.
        unitPrice = if (price <= 0.0) {
            1.0
        } else {
            price
        }
        this.priceFormatter = priceFormatter
        this.maxCount = maxCount
        this.compact = compact
        this.startCount = startCount
        showLoading(isLoading)
        this.disabledClickAction = disabledClickAction
        this.plusOverride = plusOverride
        updatePlusState()
    }

    private object IgnoreCountChange : (Int, ChangeDirection) -> Unit {

        override fun invoke(p1: Int, p2: ChangeDirection) = Unit
    }

    private object EmptyPriceFormatter : (Double) -> String {

        override fun invoke(p1: Double) = ""
    }
}
