package app.adapter2

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import ru.sysavik.express.android.R

class OrderImageItem(private val imageUrl: String) : AbstractItem<OrderImageItem.OrderImageViewHolder>() {

    /**
     * The layout id doubles as the item type, so it stays unique among item kinds in one adapter.
     */
    private val type = R.layout.orders_item_image_order

    private val layoutRes = R.layout.orders_item_image_order

    override fun getType(): Int = type

    override fun getLayoutRes(): Int = layoutRes

    override fun getViewHolder(v: View): OrderImageViewHolder = OrderImageViewHolder(v)

    override fun bindView(holder: OrderImageViewHolder, payloads: MutableList<Any>) {
        super.bindView(holder, payloads)

        val imageView = holder.itemView.findViewById<ImageView>(R.id.orderImageView)
        // The drawable set here is shown for the order image until the URL has loaded.
        c5.a_2.F(imageView)
            .t(imageUrl)
            .V(R.drawable.orders_empty_order)
            .k()
            .m0(imageView)
    }

    /**
     * Clearing the request on unbind keeps a recycled view from receiving an image meant for an
     * earlier item.
     */
    override fun unbindView(holder: OrderImageViewHolder) {
        val imageView = holder.itemView.findViewById<ImageView>(R.id.orderImageView)
        // The application context is used so the call does not hold the activity context.
        c5.a_2.E(imageView.context.applicationContext).n(imageView)
    }

    class OrderImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
