/*
 * Renders a payment button whose label, icon and background follow the selected payment kind, and
 * which can switch between its content and a progress spinner. Three observable delegates push
 * each change straight into the inflated child views: type restyles the button, isLoading swaps
 * the content for the spinner, and the private text sets the label from XML. The layout must be
 * inflated before any delegate fires, because every afterChange touches child views.
 * setButtonState and the loading delegate share showContent, so leaving the loading state also
 * re-enables the button.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.android.synthetic.main.view_sber_pay_button.view.*
import payment.PaymentKind
import ru.sysavik.express.android.R

class PayButton : FrameLayout {

    private val _loading = PayButtonLoadingDelegate()

    var isLoading by _loading

    private val _type = PayButtonTypeDelegate()

    var type by _type

    private val _text = object : ObservableProperty<String>("") {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            textView.text = newValue
        }
    }

    private var text by _text

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.view_sber_pay_button, this)
        // Attribute index 0 is the label and index 1 is the active flag, which defaults to true.
        // The typed array is recycled after both reads.
        context.obtainStyledAttributes(attrs, R.styleable.PayButton).apply {
            text = getString(0) ?: ""
            setButtonState(getBoolean(1, true))
            recycle()
        }
    }

    private fun showContent() {
        contentLayout.visibility = VISIBLE
        buttonProgressBar.visibility = GONE
        buttonLayout.isEnabled = true
        isClickable = true
    }

    fun setButtonState(isActive: Boolean) {
        if (isActive) {
            showContent()
        } else {
            // Unlike showContent, this branch leaves contentLayout's visibility as it was.
            buttonLayout.isEnabled = false
            buttonProgressBar.visibility = GONE
            isClickable = false
        }
    }

    /**
     * The initial value does not trigger afterChange, so the layout's own look stays until type is
     * first assigned. Any kind other than the two named ones gets the card label, no icon and the
     * black background.
     */
    private inner class PayButtonTypeDelegate(
        initialValue: PaymentKind = PaymentKind.GOOGLE_PAY
    ) : ObservableProperty<PaymentKind>(initialValue) {

        override fun afterChange(property: KProperty<*>, oldValue: PaymentKind, newValue: PaymentKind) {
            when (newValue) {
                PaymentKind.SBER_PAY -> {
                    textView.text = context.getString(R.string.checkout_x_pay)
                    payImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sber_pay_52))
                    buttonLayout.background = ContextCompat
                        .getDrawable(context, R.drawable.rectangle_corners_80_green)
                }

                PaymentKind.GOOGLE_PAY -> {
                    textView.text = context.getString(R.string.checkout_x_pay)
                    payImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_google_pay_48))
                    buttonLayout.background = ContextCompat
                        .getDrawable(context, R.drawable.rectangle_corners_40_black)
                }

                else -> {
                    textView.text = context.getString(R.string.checkout_by_card)
                    buttonLayout.background = ContextCompat
                        .getDrawable(context, R.drawable.rectangle_corners_40_black)
                    payImageView.setImageDrawable(null)
                }
            }
        }
    }

    private inner class PayButtonLoadingDelegate(
        initialValue: Boolean = false
    ) : ObservableProperty<Boolean>(initialValue) {

        /**
         * While loading, the whole view stops taking clicks but buttonLayout stays enabled, so it
         * keeps its enabled look under the spinner.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            if (newValue) {
                isClickable = false
                buttonLayout.isEnabled = true
                contentLayout.visibility = GONE
                buttonProgressBar.visibility = VISIBLE
            } else {
                showContent()
            }
        }
    }
}
