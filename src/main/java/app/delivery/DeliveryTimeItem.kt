/*
 * Binds one DeliveryInterval as a selectable row that shows a time range and a price. The row's
 * radio button mirrors the item's selection state, which the adapter's select extension sets.
 * Items are identified by the model's hashCode, so diffing treats two intervals with equal hashes
 * as the same row.
 */
package app.delivery

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.checkout.DeliveryInterval
import com.mikepenz.fastadapter.items.ModelAbstractItem
import extensions.toStringWithRubleSymbol
import ru.sysavik.express.android.R
import ui.util.formatHourMinute

class DeliveryTimeItem(
        model: DeliveryInterval
) : ModelAbstractItem<DeliveryInterval, DeliveryTimeItem.DeliveryTimeViewHolder>(model) {

    override val layoutRes = R.layout.orders_item_delivery_time
    override val type = R.layout.orders_item_delivery_time
    /**
     * Fixed at construction; FastAdapterDiffUtil matches rows across list updates by this value.
     */
    override var identifier = model.hashCode().toLong()

    override fun getViewHolder(v: View) =
            DeliveryTimeViewHolder(v)

    override fun bindView(holder: DeliveryTimeViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        // Destructuring is positional: the second, third and fourth components of DeliveryInterval
        // are taken as from, to and price.
        val (_, fromDate, toDate, price) = model

        // Without a start time, the string resource is formatted with the end time alone.
        // Otherwise both times are joined by " - ".
        val timeText = if (fromDate != null) {
            "${fromDate.formatHourMinute()} - ${toDate.formatHourMinute()}"
        } else {
            holder.itemView.context.getString(
                    R.string.orders_order_checkout_delivery_will_bring,
                    toDate.formatHourMinute()
            )
        }

        val (priceText, priceColor) = price.let {
            // A price of exactly 0.0 shows the free label in green_60. Any other price, such as
            // 150.0, goes through toStringWithRubleSymbol with skipKopecks and is shown in
            // black_60.
            if (it == 0.0) {
                holder.itemView.context.getString(R.string.orders_delivery_date_time_free) to R.color.green_60
            } else {
                it.toStringWithRubleSymbol(skipKopecks = true) to R.color.black_60
            }
        }

        holder.itemView.findViewById<TextView>(R.id.timeTextView)
                .text = timeText

        holder.itemView.findViewById<TextView>(R.id.priceTextView).apply {
            text = priceText
            setTextColor(androidx.core.content.ContextCompat.getColor(context, priceColor))
        }

        // The rebind that selectWithItemUpdate triggers on each selection change keeps this radio
        // button in step.
        val selected = isSelected
        holder.itemView.findViewById<RadioButton>(R.id.selectRadioButton)
                .isChecked = selected
    }

    class DeliveryTimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
