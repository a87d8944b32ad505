/*
 * Renders a category as a selectable text chip in a FastAdapter list. The item keeps the Category
 * as its model and takes a stable identifier from the category id. Its view holder sets the name,
 * selection state, background and text color each time the adapter binds a row. The highlight flag
 * is fixed at true, so the black selector background and the selection-dependent text color are
 * the branch that runs.
 */
package app.catalog.productcard

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.items.ModelAbstractItem
import ru.sysavik.client.entity.Category
import ru.sysavik.express.android.R

class CategoryItem(
    model: Category
) :
    ModelAbstractItem<Category, CategoryItem.CategoryViewHolder>(model) {

    /**
     * Fixed at true and read only through isHighlighted, so every instance takes the highlighted
     * styling.
     */
    private val highlighted: Boolean = true

    override val type: Int = R.layout.catalog_item_product_list_category

    override val layoutRes: Int = R.layout.catalog_item_product_list_category

    /**
     * Uses the category id, so two items with the same id count as the same row when the adapter
     * looks items up.
     */
    override var identifier: Long = model.id.toLong()

    override fun getViewHolder(v: View) = CategoryViewHolder(v)

    class CategoryViewHolder(itemView: View) : FastAdapter.ViewHolder<IItem<*>>(itemView) {
        override fun bindView(item: IItem<*>, payloads: List<Any>) {
            val catItem = item as CategoryItem
            with(itemView.findViewById<TextView>(R.id.nameTextView)) {
                text = item.model.name
                // Passing the item's selection to the view lets the selector drawable set below
                // switch to its selected state.
                isSelected = catItem.isSelected
                setBackgroundResource(
                    if (catItem.isHighlighted())
                        R.drawable.rectangle_corners_60_black_selector
                    else
                        R.drawable.rectangle_corners_60_selector
                )

                // Selected chips get white text and unselected ones black_100. With highlighting
                // off, neither branch would run and no text color would be set.
                if (catItem.isSelected and catItem.isHighlighted()) {
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                } else if (!catItem.isSelected and catItem.isHighlighted()) {
                    setTextColor(ContextCompat.getColor(context, R.color.black_100))
                }
            }
        }

        override fun unbindView(item: IItem<*>) = Unit
    }

    fun isHighlighted() = highlighted
}
