/*
 * A quantity stepper whose observable count reports changes to a Listener and redraws the total
 * text and the plus state. Decreases report onCountChanged, plus onCountCleared once the count
 * drops below 1. Increases, and writes of an equal value, report onCountUpdated. setCountSilently
 * skips the next changed or updated callback, and setUp assigns the count last so the redraw uses
 * the new price, formatter and limit.
 */
package ru.sysavik.client.core_ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.counter_view.view.*
import ru.sysavik.express.android.R
import kotlin.properties.Delegates
import kotlin.reflect.KProperty

@SuppressLint("NonConstantResourceId")
class CounterView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    internal var listener: Listener? = null
    /**
     * When the old and new values are equal, the else branch runs, so onCountUpdated fires.
     * onCountCleared is not gated by the suppression flag.
     */
    private var count by Delegates.observable(1) { _: KProperty<*>, oldVal: Int, newVal: Int ->
        if (oldVal > newVal) {
            invokeUnlessSuppressed { listener?.onCountChanged(newVal) }
            if (newVal < 1) {
                listener?.onCountCleared()
            }
            updateViews()
        } else {
            invokeUnlessSuppressed { listener?.onCountUpdated(this, newVal) }
        }
        updateViews()
    }
    /**
     * A one-shot flag. Both branches of the observer pass through invokeUnlessSuppressed, so the
     * flag is always consumed by the next write.
     */
    private var suppressCallback = false
    private var unitPrice = 1.0
    private var priceFormatter: (price: Double) -> String = DoubleToStringFunction
    private var maxCount = 0
    private var atMaxAction: (() -> Unit)? = null
    private var atMax = false

    init {
        inflate(this.context, R.layout.counter_view, this)
        minusImageView.setOnClickListener { onMinusClick() }
        plusImageView.setOnClickListener { onPlusClick() }
    }

    private fun onPlusClick() {
        if (!atMax) {
            count++
        } else {
            atMaxAction?.invoke()
        }
    }

    private fun onMinusClick() {
        // Minus has no lower bound here. Each drop below 1 fires onCountCleared.
        count--
    }

    // Skips a single listener callback after setCountSilently
    private fun invokeUnlessSuppressed(action: () -> Unit) {
        if (!suppressCallback) {
            action()
        } else {
            suppressCallback = false
        }
    }

    private fun updateViews() {
        unitCountTextView.text = priceFormatter.invoke(count * unitPrice)
        // maxCount defaults to 0. With a limit of 3 and a count of 3, plus shows as disabled and
        // atMax becomes true.
        val isPlus = count < maxCount
        plusImageView.background = ContextCompat.getDrawable(
            plusImageView.context, if (isPlus) {
                R.drawable.ic_plus_gray_52
            } else {
                R.drawable.ic_plus_disabled_52
            }
        )
        atMax = !isPlus
    }

    fun reset() {
        // This goes through the observer. From a positive count it fires onCountChanged(0) and
        // onCountCleared; from 0 it fires onCountUpdated.
        count = 0
    }

    fun setCountSilently(count: Int) {
        this.suppressCallback = true
        this.count = count
    }

    fun setListener(l: Listener) {
        listener = l
    }

    fun setUp(
        price: Double,
        count: Int,
        maxCount: Int,
        priceFormatter: (price: Double) -> String,
        atMaxAction: (() -> Unit)?
    ) {
        // A price of zero or below becomes 1.0, so the text then shows the formatted count.
        unitPrice = if (price <= 0.0) {
            1.0
        } else {
            price
        }
        this.priceFormatter = priceFormatter
        this.maxCount = maxCount
        this.count = count
        this.atMaxAction = atMaxAction
    }

    interface Listener {

        fun onCountChanged(count: Int)

        fun onCountUpdated(counterView: CounterView, count: Int)

        fun onCountCleared()
    }
}
