/*
 * Displays an expandable catalog row with a title and an optional count view, built from a Triple
 * whose first value is the title and whose second value decides whether the count view is shown.
 * bindView derives everything from the current state on each bind. It hides the underline while
 * the row is expanded. It makes a title tap act as a row tap when sub-items exist. While expanded,
 * it rotates the count view and calls onExpandChanged. unbindView clears view animation on the
 * count view before the holder is reused.
 */
package catalog.categories.ui

import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.expandable.items.AbstractExpandableItem
import ru.sysavik.express.android.R

class CategoryCountItem(
    pair: Triple<String, Boolean, String>
) : AbstractExpandableItem<CategoryCountItem.CategoryCountViewHolder>() {

    init {
        isExpanded
    }
    // Название категории
    private val title: String = pair.first
    /**
     * When false, the count view is set to GONE, so it takes no space in the row.
     */
    private val showCount: Boolean = pair.second

    /**
     * The layout id doubles as the view type, so every item with this layout shares one view type
     * in the adapter.
     */
    override val type: Int = R.layout.catalog_item_nested_categories_expandable_item
    override val layoutRes: Int
        get() = R.layout.catalog_item_nested_categories_expandable_item

    private var onExpandChanged: (CategoryCountItem) -> Unit = {}

    override fun getViewHolder(v: View): CategoryCountViewHolder {
        return CategoryCountViewHolder(v)
    }

    override fun bindView(holder: CategoryCountViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        val view = holder.itemView

        // The underline shows only while the row is collapsed, so an expanded row has no line
        // between it and its children.
        view.findViewById<View>(R.id.underLineItem).let { view ->
            view.visibility = if (!this.isExpanded) View.VISIBLE else View.GONE
        }

        view.findViewById<TextView>(R.id.titleTextVIew).let { textView ->
            textView.text = title
            // The title gets the listener only when there are sub-items, and it forwards the tap
            // to the row's own click.
            if (this.subItems.isNotEmpty()) textView.setOnClickListener { holder.itemView.performClick() }
        }
        // количество категорий
        view.findViewById<TextView>(R.id.categoryItemCount).let { textView ->
            textView.visibility = if (showCount) View.VISIBLE else View.GONE
            // On every bind while expanded, the count view animates from 0 to -90 degrees over 400
            // ms, and onExpandChanged is called each time.
            if (isExpanded) {
                val iconArrow = textView.findViewById<TextView>(R.id.categoryItemCount)
                val animation = ObjectAnimator.ofFloat(
                    iconArrow, "rotation",
                    if (isExpanded) 0f else -90f,
                    if (isExpanded) -90f else 0f
                )
                animation.duration = 400
                animation.start()
                onExpandChanged.invoke(this)
            }
        }
    }

    override fun unbindView(holder: CategoryCountViewHolder) {
        super.unbindView(holder)
        val view = holder.itemView.findViewById<TextView>(R.id.categoryItemCount)
        view.clearAnimation()
    }

    class CategoryCountViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
