/*
 * Displays an expandable catalog category row whose arrow icon shows and animates its expansion
 * state. title and code are lateinit, so title must be set before bindView or reading it throws.
 * On each bind the arrow appears only if there are sub-items. It is tinted black_100 when expanded
 * and black_30 when collapsed. It is rotated instantly if the state matches the previous bind and
 * animated over 400 ms otherwise. wasExpanded carries the state from one bind to the next, which
 * is how a toggle is told apart from a plain rebind.
 */
package catalog.categories.ui

import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.expandable.items.AbstractExpandableItem
import ru.sysavik.express.android.R

class NestedCategoryItem() :
        AbstractExpandableItem<NestedCategoryItem.NestedCategoryViewHolder>() {
    /**
     * Starts from the construction-time state, and bindView updates it only while the arrow is
     * visible.
     */
    private var wasExpanded: Boolean = isExpanded

    private var onExpandChanged: (NestedCategoryItem) -> Unit = {}
    lateinit var title: String
    lateinit var code: String

    override val type: Int = R.layout.catalog_nested_categories_expandable_item
    override val layoutRes: Int
        get() = R.layout.catalog_nested_categories_expandable_item

    override fun getViewHolder(v: View): NestedCategoryViewHolder {
        return NestedCategoryViewHolder(v)
    }

    override fun bindView(holder: NestedCategoryViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // Clears any view animation left on the recycled row before it is rebound.
        holder.view.clearAnimation()
        val view = holder.itemView

        view.findViewById<TextView>(R.id.titleTextVIew).let { textView ->
            textView.text = title
            if (this.subItems.isNotEmpty()) textView.setOnClickListener { holder.itemView.performClick() }
        }

        view.findViewById<ImageView>(R.id.arrowImageView).let { imageView ->
            imageView.visibility = if (subItems.isNotEmpty()) View.VISIBLE else View.GONE
            if (imageView.visibility == View.VISIBLE) {
                val color = if (isExpanded)
                    R.color.black_100
                else
                    ru.sysavik.client.network.R.color.black_30
                ImageViewCompat.setImageTintList(
                    imageView,
                    ColorStateList.valueOf(ContextCompat.getColor(imageView.context, color)))
                // For example, a row that is still collapsed snaps straight to 180 degrees, while
                // a row that went from collapsed to expanded animates from 180 to 0.
                if (wasExpanded == isExpanded) {
                    imageView.rotation = if (isExpanded) 0f else 180f
                } else {
                    ObjectAnimator.ofFloat(
                            imageView,
                            "rotation",
                            if (isExpanded) 180f else 0f,
                            if (isExpanded) 0f else 180f
                    ).apply {
                        duration = 400
                    }.start()
                }
                // This fires on every bind while expanded, not only when the state changes.
                if (isExpanded) onExpandChanged.invoke(this)
                // This is recorded after the rotation decision, so the next bind compares against
                // this bind's state.
                wasExpanded = isExpanded
            }
        }
    }

    override fun unbindView(holder: NestedCategoryViewHolder) {
        super.unbindView(holder)
        val view = holder.itemView.findViewById<ImageView>(R.id.arrowImageView)
        view.clearAnimation()
    }

    class NestedCategoryViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
