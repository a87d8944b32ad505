/*
 * Shows delivery progress as a cart list row. The bound BorderPrice gives the remaining-amount
 * text and the progress bar value, regularDelivery picks the icon, and fullWidth sets the row
 * width. The item holds no state beyond its constructor values, so each bind fully rewrites the
 * views.
 */
package app.cart

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import model.pricing.BorderPrice
import ru.sysavik.express.android.R
import formatting.formatPrice

class DeliveryPriceItem(
    model: BorderPrice,
    private val regularDelivery: Boolean,
    private val fullWidth: Boolean
) : ModelAbstractItem<BorderPrice, DeliveryPriceItem.DeliveryPriceViewHolder>(model) {

    override val layoutRes = R.layout.cart_item_delivery_price
    override val type = R.layout.cart_item_delivery_price
    /**
     * Every instance shares this layout-based identifier, so the adapter treats any two delivery
     * price rows as the same item.
     */
    override var identifier = type.toLong()

    override fun getViewHolder(v: View) = DeliveryPriceViewHolder(v)

    class DeliveryPriceViewHolder(view: View) : FastAdapter.ViewHolder<DeliveryPriceItem>(view) {

        override fun bindView(item: DeliveryPriceItem, payloads: List<Any>) {
            val borderPrice = item.model

            val context = itemView.context

            val deliveryImageResId = if (item.regularDelivery) {
                R.drawable.ic_regular_delivery_24
            } else {
                R.drawable.ic_express_delivery_24
            }

            // The icon is set on every bind so that a recycled row never keeps the other kind's
            // drawable.
            itemView.findViewById<ImageView>(R.id.deliveryImageView)
                .setImageDrawable(ContextCompat.getDrawable(context, deliveryImageResId))

            // With no gap the text is cleared.
            itemView.findViewById<TextView>(R.id.deliveryTextView).text = borderPrice.gap?.let {
                itemView.context
                    .getString(R.string.cart_until_free_delivery, it.formatPrice())
            }

            // percentage goes straight to the bar; ProgressBar clamps values outside 0 to its max.
            itemView.findViewById<ProgressBar>(R.id.deliveryProgressBar).progress = borderPrice.percentage

            val contentLayout = itemView.findViewById<ConstraintLayout>(R.id.layout)
            val layoutParams = contentLayout.layoutParams
            // A fullWidth item gets MATCH_PARENT and any other gets WRAP_CONTENT.
            layoutParams.width = if (item.fullWidth) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Reassigning the params is what makes the new width take effect in layout.
            contentLayout.layoutParams = layoutParams
        }

        // Nothing to reset, since bindView sets every view it touches.
        override fun unbindView(item: DeliveryPriceItem) {
        }
    }
}
