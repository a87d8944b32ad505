/*
 * Shows an applied promo code in the cart as a row that cannot be swiped. Binding writes the
 * code's name into the text, and unbinding hides the progress bar.
 */
package app.cart

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.mikepenz.fastadapter.swipe.ISwipeable
import ru.sysavik.client.entity.cart.PromoCode
import ru.sysavik.express.android.R

class PromoAppliedItem(model: PromoCode) : ModelAbstractItem<PromoCode, PromoAppliedItem.PromoAppliedViewHolder>(model),
    ISwipeable {

    override val layoutRes = R.layout.cart_item_promo_applied
    override val type = R.layout.cart_item_promo_applied
    override var identifier = type.toLong()

    override fun bindView(holder: PromoAppliedViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.itemView.findViewById<TextView>(R.id.nextDiscountTextView).text = model.name
    }

    /**
     * False makes CartSwipeCallback return no swipe directions for this row.
     */
    override val isSwipeable: Boolean
        get() = false

    override fun getViewHolder(v: View) = PromoAppliedViewHolder(v)
    override fun unbindView(holder: PromoAppliedViewHolder) {
        // Hidden before the holder is recycled, so a reused view does not start with the bar
        // showing.
        holder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        super.unbindView(holder)
    }

    class PromoAppliedViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
