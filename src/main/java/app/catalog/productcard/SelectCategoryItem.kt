/*
 * Displays a category name in a list row with an optional underline. The item stores the Category
 * and the underline flag. Its view holder receives the generic item, casts it back and reads both
 * values from it on each bind.
 */
package app.catalog.productcard

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.items.ModelAbstractItem
import ru.sysavik.client.entity.Category
import ru.sysavik.express.android.R

class SelectCategoryItem(model: Category, private val underlined: Boolean) :
    ModelAbstractItem<Category, SelectCategoryItem.SelectCategoryViewHolder>(model) {

    override val type: Int
        get() = R.layout.catalog_item_select_category

    override val layoutRes: Int
        get() = R.layout.catalog_item_select_category

    /**
     * Derived from the model's hash code; the underline flag plays no part, so two items that
     * differ only in underlining share an id.
     */
    override var identifier: Long = model.hashCode().toLong()

    override fun getViewHolder(v: View) = SelectCategoryViewHolder(v)

    class SelectCategoryViewHolder(itemView: View) : FastAdapter.ViewHolder<IItem<*>>(itemView) {
        override fun bindView(item: IItem<*>, payloads: List<Any>) {
            // The cast smart-casts item for the lines below; binding any other item type throws
            // ClassCastException.
            item as SelectCategoryItem
            itemView.findViewById<TextView>(R.id.categoryNameTextVIew).run {
                text = item.model.name
            }

            itemView.findViewById<View>(R.id.underLine).isVisible = item.underlined
        }

        override fun unbindView(item: IItem<*>) = Unit
    }
}
