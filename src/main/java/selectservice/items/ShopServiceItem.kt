package selectservice.items

import android.view.View
import app.galvenor.shop.OrderAcceptanceStatus
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import kotlinx.android.synthetic.main.select_service_item_service.view.*
import ru.sysavik.client.entity.WorkTime
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R

/**
 * One service available at the current address, with its shop's order acceptance state and hours.
 */
class ShopServiceItem(
    model: ShopService,
    val status: OrderAcceptanceStatus,
    val workTime: WorkTime
) : ModelAbstractItem<ShopService, ShopServiceItem.ViewHolder>(model) {
    override val layoutRes: Int = R.layout.select_service_item_service
    override val type: Int = R.layout.select_service_item_service

    override fun getViewHolder(v: View) = ViewHolder(v)

    class ViewHolder(view: View) : FastAdapter.ViewHolder<ShopServiceItem>(view) {
        override fun bindView(item: ShopServiceItem, payloads: List<Any>) {
            itemView.serviceTitleTextView.setText(item.model.title)
            itemView.serviceDescriptionTextView.setText(item.model.description)
            itemView.isActivated = item.isSelected
            itemView.serviceStatusView.workTime = item.workTime
            itemView.serviceStatusView.state = item.status
        }

        override fun unbindView(item: ShopServiceItem) {
            itemView.serviceTitleTextView.text = null
            itemView.serviceDescriptionTextView.text = null
        }
    }
}
