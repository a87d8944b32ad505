/*
 * RecyclerView item for one product filter value, drawn by FastAdapter from the
 * catalog_item_filter_value layout, which is also used as the view type. bindView shows the name,
 * the document count right-aligned in a fixed color, and a visible radio button that follows the
 * item's selection state.
 */
package app.catalog

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.product3.ProductFilterValue
import com.mikepenz.fastadapter.items.ModelAbstractItem
import kotlinx.android.synthetic.main.catalog_item_filter_value.view.*
import ru.sysavik.express.android.R

class FilterValueItem(model: ProductFilterValue) :
    ModelAbstractItem<ProductFilterValue, FilterValueItem.FilterValueViewHolder>(model) {

    override val layoutRes: Int
        get() = R.layout.catalog_item_filter_value

    override val type: Int
        get() = R.layout.catalog_item_filter_value

    /**
     * The identifier comes from the model's hashCode, so two models with equal hashes get the same
     * id, and as a var it can be reassigned.
     */
    override var identifier = model.hashCode().toLong()

    override fun bindView(holder: FilterValueViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        with(holder.itemView) {
            titleTextView.text = model.name
            productCountTextView.apply {
                text = model.docCount.toString()
                gravity = Gravity.END
                setTextColor(
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black_110))
                )
            }
            // The this@FilterValueItem label is needed because inside with(holder.itemView) a bare
            // isSelected would resolve to the View's own property.
            selectRadioButton.isChecked = this@FilterValueItem.isSelected
            selectRadioButton.visibility = View.VISIBLE

        }
    }

    override fun getViewHolder(v: View): FilterValueViewHolder {
        return FilterValueViewHolder(v)
    }

    class FilterValueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
