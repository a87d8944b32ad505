/*
 * Shows one payment method as a list row. Each item wraps a payment model, and its view holder
 * binds the row on display. Binding loads the payment system icon with Glide, shows the
 * description in the normal or the invalid text view, and dims and unchecks the radio button for
 * invalid methods. Unbinding clears the icon.
 */
package app.ui.payment

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import kotlinx.android.synthetic.main.orders_item_payment_method.view.*
import payment.PaymentMethod
import ru.sysavik.express.android.R
import ui.util.dpToPx
import ru.sysavik.client.network.R as NetworkR

class PaymentMethodItem(model: PaymentMethod) :
    ModelAbstractItem<PaymentMethod, RecyclerView.ViewHolder>(
        model
    ) {

    private val paddingEnabled = false

    override val layoutRes = R.layout.orders_item_payment_method

    override val type = R.layout.orders_item_payment_method

    /**
     * Derived from the model's hash, so equal models give the same id and the adapter treats them
     * as one item.
     */
    override var identifier: Long = model.hashCode().toLong()

    override fun getViewHolder(v: View): RecyclerView.ViewHolder = PaymentMethodViewHolder(v)

    class PaymentMethodViewHolder(view: View) : FastAdapter.ViewHolder<PaymentMethodItem>(view) {

        companion object {
            /**
             * Computed once for all holders, as 20 dp converted to pixels.
             */
            private val paddingPx = dpToPx(20f).toInt()
        }

        override fun bindView(item: PaymentMethodItem, payloads: List<Any>) {
            val data = item.model
            val paymentSystem = data.paymentType
            Glide.with(itemView.context)
                .load(paymentSystem.icon)
                .into(itemView.payMethodImageView)
            val description = data.displayDescription
            val hasBinding = data.isValid
            // Only one of the two description views is filled, and the next two lines hide the
            // other one.
            if (hasBinding) {
                itemView.payTextView.text = description
            } else {
                itemView.notValidPayTextView.text = description
            }
            itemView.payTextView.isVisible = hasBinding
            itemView.notValidPayTextView.isVisible = !hasBinding
            val isValid = data.isValid
            itemView.notValidTextView.isVisible = !isValid
            // An invalid method shows a faded radio button at 42 percent opacity.
            itemView.selectRadioButton.alpha = if (isValid) 1f else 0.42f
            // A selected but invalid method still shows unchecked, so the checked state requires
            // both flags to be true.
            val isSelected = item.isSelected && data.isValid
            itemView.selectRadioButton.isChecked = isSelected
            if (item.paddingEnabled) {
                val layout = itemView.findViewById<ConstraintLayout>(NetworkR.id.layout)
                layout.setPadding(
                    layout.paddingLeft,
                    layout.paddingTop,
                    layout.paddingRight,
                    paddingPx
                )
            }
        }

        override fun unbindView(item: PaymentMethodItem) {
            // Clears the icon so a recycled row does not keep the previous method's image.
            itemView.payMethodImageView.setImageDrawable(null)
        }
    }
}
