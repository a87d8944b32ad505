/*
 * Displays a leaf row in the nested category list that shows only a title. It implements ISubItem
 * so it can be placed as a child under an expandable item.
 */
package catalog.categories.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.ISubItem
import com.mikepenz.fastadapter.expandable.items.AbstractExpandableItem
import ru.sysavik.express.android.R

class SubCategoryItem : AbstractExpandableItem<SubCategoryItem.SubCategoryViewHolder>(), ISubItem<SubCategoryItem.SubCategoryViewHolder> {
    override val type: Int = R.layout.catalog_nested_categories_sub_item
    override val layoutRes: Int
        get() = R.layout.catalog_nested_categories_sub_item
    /**
     * Defaults to empty, so a bind before assignment shows blank text instead of throwing.
     */
    var title: String = ""

    override fun getViewHolder(v: View): SubCategoryViewHolder {
        return SubCategoryViewHolder(v)
    }

    override fun bindView(holder: SubCategoryViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.itemView.findViewById<TextView>(R.id.titleTextView).let { textView -> textView.text = title }
    }

    class SubCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
