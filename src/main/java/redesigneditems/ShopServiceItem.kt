/*
 * A FastAdapter row for one ShopServiceType: the holder writes the format's title resource into
 * the row and reflects the adapter's selection as the view's activated state.
 */
package redesigneditems

import android.view.View
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import kotlinx.android.synthetic.main.select_service_item_service_type.view.*
import ru.sysavik.express.android.R

/**
 * One store format in the redesigned service picker.
 */
class ShopServiceItem(model: ShopServiceType) : ModelAbstractItem<ShopServiceType, ShopServiceItem.ViewHolder>(model) {
    override val layoutRes: Int = R.layout.select_service_item_service_type
    /**
     * type reuses the layout id, so the adapter treats every ShopServiceItem as one view type.
     */
    override val type: Int = R.layout.select_service_item_service_type

    override fun getViewHolder(v: View) = ViewHolder(v)

    class ViewHolder(view: View) : FastAdapter.ViewHolder<ShopServiceItem>(view) {
        override fun bindView(item: ShopServiceItem, payloads: List<Any>) {
            itemView.serviceTitleTextView.setText(item.model.title)
            itemView.isActivated = item.isSelected
        }

        override fun unbindView(item: ShopServiceItem) {
            // Clearing the title on unbind keeps a recycled row from showing the previous format's
            // name.
            itemView.serviceTitleTextView.text = null
        }
    }
}
