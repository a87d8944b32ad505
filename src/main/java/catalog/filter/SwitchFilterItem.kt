/*
 * Binds one filter value as a labelled switch. The label comes from the constructor while code
 * comes from the value, which lets FilterTabItem label the switch with either the value's name or
 * the whole filter's name. The switch mirrors the item's selection set by the nested adapter, and
 * indented picks which of two switch widgets is shown and whether the label gets a margin.
 */
package catalog.filter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.product3.ProductFilterValue
import com.mikepenz.fastadapter.items.ModelAbstractItem
import ru.sysavik.express.android.R
import ui.util.dpToPxRounded

class SwitchFilterItem(override val name: String, model: ProductFilterValue) :
    ModelAbstractItem<ProductFilterValue, SwitchFilterItem.SwitchFilterViewHolder>(model), Filterable {

    // When false, the name gets a left margin and the old-style switch is shown instead
    private val indented: Boolean = true

    override val layoutRes: Int = R.layout.catalog_item_filter_switch
    override val type: Int = R.layout.catalog_item_filter_switch

    override var identifier: Long = model.hashCode().toLong() // TODO: use real id

    override val code: String get() = model.code

    override fun bindView(holder: SwitchFilterViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        val itemView = holder.itemView

        itemView.findViewById<TextView>(R.id.nameTextView).apply {
            text = this@SwitchFilterItem.name
        }

        if(!indented) {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(dpToPxRounded(16), 0, 0, 0)

            itemView.findViewById<TextView>(R.id.nameTextView).layoutParams = params
        }

        itemView.findViewById<SwitchCompat>(R.id.selectOldSwitch).apply {
            // Here this is the switch: after super.bindView marks itemView selected, Android
            // passes setSelected down to child views, so the switch's own isSelected reflects the
            // item.
            isChecked = this.isSelected
            visibility = if(!indented) View.VISIBLE else View.GONE
        }

        itemView.findViewById<SwitchCompat>(R.id.selectSwitch).apply {
            isChecked = this.isSelected
            visibility = if(!indented) View.GONE else View.VISIBLE
        }
    }

    override fun getViewHolder(v: View): SwitchFilterViewHolder {
        return SwitchFilterViewHolder(v)
    }

    class SwitchFilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
