/*
 * Shows one remote image in a FastAdapter list row. The item holds a URL, binding loads it into
 * the row's ImageView through Glide with a placeholder and center crop, and unbinding clears that
 * request so a recycled row does not keep a stale image.
 */
package app.adapter2

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mikepenz.fastadapter.items.AbstractItem
import ru.sysavik.express.android.R

class OrderImageItem(private val imageUrl: String) : AbstractItem<OrderImageItem.OrderImageViewHolder>() {

    /**
     * The layout id doubles as the view type, so all rows of this item share one type.
     */
    override val type: Int = R.layout.orders_item_image_order

    override val layoutRes: Int = R.layout.orders_item_image_order

    override fun getViewHolder(v: View): OrderImageViewHolder = OrderImageViewHolder(v)

    override fun bindView(holder: OrderImageViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        val imageView = holder.itemView.findViewById<ImageView>(R.id.orderImageView)
        Glide.with(imageView)
            .load(imageUrl)
            .placeholder(R.drawable.orders_empty_order)
            .centerCrop()
            .into(imageView)
    }

    override fun unbindView(holder: OrderImageViewHolder) {
        val imageView = holder.itemView.findViewById<ImageView>(R.id.orderImageView)
        // Clearing stops any pending load before the holder is reused.
        Glide.with(imageView.context.applicationContext).clear(imageView)
    }

    class OrderImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
