/*
 * Renders one order line in a FastAdapter list. It fills the name, picture, price and a quantity
 * text from its BasketItem, and covers items whose product is not in default availability.
 */
package app.orders.items

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mikepenz.fastadapter.items.ModelAbstractItem
import formatting.formatPrice
import formatting.formatWeight
import formatting.toImageUrl
import kotlinx.android.synthetic.main.orders_item_order_product.view.*
import kotlin.math.roundToInt
import ru.sysavik.client.entity.orders.BasketItem
import ru.sysavik.client.entity.product.Product
import ru.sysavik.express.android.R

class OrderProductItem(
    private val basketItem: BasketItem
) : ModelAbstractItem<BasketItem, OrderProductItem.OrderProductViewHolder>(basketItem) {

    override fun bindView(holder: OrderProductViewHolder, payloads: List<Any>) {
        // call super so the selection is already handled for you
        super.bindView(holder, payloads)

        holder.itemView.apply {
            productTextView.text = basketItem.name.orEmpty()
            Glide.with(context).load(basketItem.product?.picture?.toImageUrl())
                .into(productImageView)

            priceTextView.text = basketItem.price.formatPrice()

            countTextView.text =
                if (basketItem.isWeight) {
                    // Weight items show grammarStep times quantity over 1000: for example, 250 and
                    // 3 give 0.75 before formatWeight. A null grammarStep leaves the text empty.
                    basketItem.grammarStep?.times(basketItem.quantity)?.div(1000)?.formatWeight().orEmpty()
                } else {
                    // Piece items round quantity to the nearest whole number, so 2.6 shows as 3.
                    context.getString(R.string.count, basketItem.quantity.roundToInt())
                }

            // A missing product also counts as not DEFAULT, so it shows the overlay too.
            blurView.isVisible = basketItem.product?.availability != Product.Availability.DEFAULT
        }
    }

    override val layoutRes: Int = R.layout.orders_item_order_product

    override val type: Int = R.layout.orders_item_order_product

    override fun getViewHolder(v: View) = OrderProductViewHolder(v)

    /**
     * Holds no view references; binding reaches the child views through itemView.
     */
    class OrderProductViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
