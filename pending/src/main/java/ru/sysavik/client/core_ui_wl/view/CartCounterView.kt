/*
 * Counter widget with minus and plus buttons around a text label. An observable delegate rewrites
 * the label on every write to count. Each click changes count and then notifies the single
 * optional listener. The constructor also reads a background and an initial count from styled
 * attributes.
 */
package ru.sysavik.client.core_ui_wl.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import ru.sysavik.client.core_ui_wl.Styleable
import ru.sysavik.express.android.R

public class CartCounterView(
    context: Context,
    attrs: AttributeSet
): FrameLayout(context, attrs) {

    private inner class CountDelegate(initialValue: Int): ObservableProperty<Int>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {

            setCountText(newValue)
        }
    }

    var initialCount = 1
    private val countDelegate = CountDelegate(0)
    var count by countDelegate

    private var countChangeListener: CountChangeListener? = null

    init {
        inflate(getContext(), R.layout.cart_counter_view, this)

        findViewById<ImageView>(R.id.minusImageView).setOnClickListener {
            // From 0 this sets -1 and shows it, then the next line clamps it back to 0, so the
            // listener only receives values of 0 or more.
            count--
            if (count < 0) count = 0
            countChangeListener?.onCountChanged(count)
        }

        findViewById<ImageView>(R.id.plusImageView).setOnClickListener {
            // The increase callback fires before onCountChanged, so a listener gets both calls on
            // every plus tap.
            count++
            countChangeListener?.onCountIncreased()
            countChangeListener?.onCountChanged(count)
        }

        val attributes = context.theme.obtainStyledAttributes(attrs, Styleable.CartCounterView, 0, 0)

        initialCount = attributes.getInteger(1, 1)

        // An unset attribute gives null here, which clears any background.
        background = attributes.getDrawable(0)

        attributes.recycle()
    }

    private fun setCountText(count: Int) {
        findViewById<TextView>(R.id.countTextView).text = context.getString(R.string.count_dot, count)
    }

    interface CountChangeListener {

        fun onCountChanged(count: Int)
        fun onCountIncreased()

    }

    fun setCountChangeListener(countChangeListener: CountChangeListener) {
        this.countChangeListener = countChangeListener
    }

}
