/*
 * Binds one selectable value of a select-type filter as a chip row: its name, a check mark shown
 * only while selected, and a selected background state. FilterTabItem creates these with
 * isSelected taken from the value's checked flag, and the selection extension of its nested
 * adapter toggles them.
 */
package catalog.filter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.product3.ProductFilterValue
import com.mikepenz.fastadapter.items.ModelAbstractItem
import ru.sysavik.express.android.R

class CategoryChildItem(model: ProductFilterValue) : ModelAbstractItem<ProductFilterValue, CategoryChildItem.CategoryChildViewHolder>(model) {

    override val layoutRes = R.layout.catalog_item_filter_select_child
    override val type = R.layout.catalog_item_filter_select_child

    override var identifier: Long = model.hashCode().toLong() // TODO: use real id

    /**
     * super.bindView must run first: the library's base item copies this item's selection onto
     * itemView, and every line below reads it back from there.
     */
    override fun bindView(holder: CategoryChildViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        val itemView = holder.itemView

        itemView.findViewById<TextView>(R.id.nameTextView).apply {
            text = model.name
            isSelected = this.isSelected
        }

        itemView.findViewById<ImageView>(R.id.checkedImage).apply {
            visibility = if(!itemView.isSelected) View.INVISIBLE else View.VISIBLE
        }

        itemView.findViewById<ConstraintLayout>(R.id.categoryLayout).apply {
            isSelected = itemView.isSelected
        }
    }

    override fun getViewHolder(v: View): CategoryChildViewHolder {
        return CategoryChildViewHolder(v)
    }

    class CategoryChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
