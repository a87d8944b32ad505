/*
 * Adapts a ReplacementOption model into a FastAdapter list row. bindView copies the model's title,
 * description and selection flag into the row's views, and getViewHolder wraps the inflated
 * layout. The layout id also serves as the view type.
 */
package replacement2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.ModelAbstractItem
import kotlinx.android.synthetic.main.orders_item_replacement_option.view.*
import order.status.ReplacementOption
import ru.sysavik.express.android.R

class ReplacementOptionItem(model: ReplacementOption) :
        ModelAbstractItem<ReplacementOption, ReplacementOptionItem.ReplacementOptionViewHolder>(model) {

    override val layoutRes = R.layout.orders_item_replacement_option
    override val type: Int = R.layout.orders_item_replacement_option
    /**
     * Derived from the model's hashCode, so models with equal hashes get the same id, which
     * diffing uses to match rows.
     */
    override var identifier: Long = model.hashCode().toLong()

    override fun bindView(holder: ReplacementOptionViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        model.apply {
            holder.itemView.titleTextView.text = title
            holder.itemView.descriptionTextView.text = description
            holder.itemView.selectRadioButton.isChecked = isSelected
        }
    }

    override fun getViewHolder(v: View): ReplacementOptionViewHolder {
        return ReplacementOptionViewHolder(v)
    }

    class ReplacementOptionViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
