/*
 * Shows progress toward the minimum order amount as a cart list row. It binds a BorderPrice's
 * remaining gap and percentage into a text and a progress bar, and fullWidth chooses the row
 * width.
 */
package app.cart

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import model.pricing.BorderPrice
import ru.sysavik.express.android.R
import formatting.formatPrice

class OrderPriceItem(
    model: BorderPrice,
    private val fullWidth: Boolean
) : ModelAbstractItem<BorderPrice, OrderPriceItem.OrderPriceViewHolder>(model) {

    override val layoutRes = R.layout.cart_item_order_price
    override val type = R.layout.cart_item_order_price
    /**
     * All instances share this layout-based identifier, so the adapter treats any two order price
     * rows as the same item.
     */
    override var identifier = type.toLong()

    override fun getViewHolder(v: View) = OrderPriceViewHolder(v)

    class OrderPriceViewHolder(view: View) : FastAdapter.ViewHolder<OrderPriceItem>(view) {

        override fun bindView(item: OrderPriceItem, payloads: List<Any>) {
            with(item.model) {
                // If gap is null the text is cleared, which matters for recycled views.
                itemView.findViewById<TextView>(R.id.minPriceTextView).text = gap?.let {
                    itemView.context
                        .getString(R.string.cart_until_min_price, it.formatPrice())
                }

                // ProgressBar clamps percentage to its range, so values below 0 or above max show
                // as an empty or full bar.
                itemView.findViewById<ProgressBar>(R.id.minPriceProgressBar).progress = percentage

                itemView.findViewById<ConstraintLayout>(R.id.layout).apply {
                    val layoutParams = layoutParams
                    // fullWidth picks MATCH_PARENT; otherwise the content shrinks to
                    // WRAP_CONTENT.
                    layoutParams.width = if (item.fullWidth) {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    } else {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    // Assigning the params back is needed for the width change to reach the
                    // layout.
                    this.layoutParams = layoutParams
                }
            }
        }

        // Nothing to reset; each bind rewrites all the views it uses.
        override fun unbindView(item: OrderPriceItem) {
        }

    }
}
