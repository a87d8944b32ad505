/*
 * A cart row for the promo code layout, with no model and no binding logic, that shares a
 * layout-based identifier and cannot be swiped.
 */
package app.cart

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.fastadapter.swipe.ISwipeable
import ru.sysavik.express.android.R

class PromoItem : AbstractItem<PromoItem.PromoViewHolder>(), ISwipeable {

    override val layoutRes = R.layout.cart_item_promo
    override val type = R.layout.cart_item_promo
    override var identifier = type.toLong()

    /**
     * CartSwipeCallback gives this row no swipe directions.
     */
    override val isSwipeable: Boolean
        get() = false

    override fun getViewHolder(v: View) = PromoViewHolder(v)

    class PromoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
