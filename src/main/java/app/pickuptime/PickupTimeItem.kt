/*
 * Row for one pickup interval. It shows either a start-to-end time range or, when there is no
 * start time, a string resource filled with the end time, plus a radio button that mirrors the
 * row's selection.
 */
package app.pickuptime

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.checkout.PickupInterval
import com.mikepenz.fastadapter.items.ModelAbstractItem
import ru.sysavik.express.android.R
import ui.util.formatHourMinute

class PickupTimeItem(model: PickupInterval) : ModelAbstractItem<PickupInterval, PickupTimeItem.PickupTimeViewHolder>(model) {


    override val layoutRes: Int = R.layout.orders_item_pickup_time
    override val type: Int = layoutRes
    /**
     * Derived from the interval's hashCode, so equal intervals share an identifier and the
     * fragment's diff treats them as the same row.
     */
    override var identifier: Long = model.hashCode().toLong()

    override fun bindView(holder: PickupTimeViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        val from = model.from
        val to = model.to

        val timeString = if (from != null) {
            "${from.formatHourMinute()} - ${to.formatHourMinute()}"
        } else {
            holder.itemView.context.getString(R.string.orders_order_checkout_delivery_will_bring, to.formatHourMinute())
        }

        holder.itemView.findViewById<TextView>(R.id.tvTime).text = timeString
        // The fragment sets selectWithItemUpdate, so a selection change rebinds the row and the
        // radio button follows it.
        holder.itemView.findViewById<RadioButton>(R.id.rbSelect).isChecked = isSelected
    }

    override fun getViewHolder(v: View): PickupTimeViewHolder = PickupTimeViewHolder(v)

    class PickupTimeViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
