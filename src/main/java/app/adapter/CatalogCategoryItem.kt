/*
 * Shows one catalog category as a list row with its name and image, and picks one of two layouts
 * depending on whether the category is recommended. The chosen layout id also serves as the view
 * type, and bindView reads it back to decide whether to center-crop the image. unbindView clears
 * the Glide request so a recycled row does not keep the previous category's picture.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import formatting.toImageUrl
import ru.sysavik.client.entity.Category
import ru.sysavik.express.android.R

class CatalogCategoryItem(category: Category, isRecommended: Boolean?) :
    ModelAbstractItem<Category, CatalogCategoryItem.CategoryViewHolder>(category) {

    /**
     * A null isRecommended counts as false, so only an explicit true selects the recommended
     * layout.
     */
    private val layoutResId = if (isRecommended == true) {
        R.layout.catalog_item_catalog_rec_category
    } else {
        R.layout.catalog_item_catalog_category
    }

    override val layoutRes: Int
        get() = layoutResId
    /**
     * Because the layout id doubles as the type, recommended and ordinary rows never share a
     * recycled view holder.
     */
    override val type: Int
        get() = layoutResId

    /**
     * The id comes from the Category's hashCode, so it follows however that class computes
     * equality.
     */
    override var identifier: Long = model.hashCode().toLong()

    override fun getViewHolder(v: View) = CategoryViewHolder(v)

    class CategoryViewHolder(view: View) : FastAdapter.ViewHolder<CatalogCategoryItem>(view) {
        override fun bindView(item: CatalogCategoryItem, payloads: List<Any>) {
            val model = item
            val name = model.model.name
            itemView.findViewById<TextView>(R.id.categoryNameTextView).text = name

            val image = model.model.image
            val categoryImageView = itemView.findViewById<ImageView>(R.id.categoryImageView)
            // Only recommended tiles crop the image to fill the view; ordinary tiles load it with
            // Glide's default handling.
            if (model.layoutRes == R.layout.catalog_item_catalog_rec_category) {
                Glide.with(categoryImageView)
                    .load(image.toImageUrl())
                    .transform(
                        CenterCrop()
                    )
                    .into(categoryImageView)
            } else {
                Glide.with(categoryImageView)
                    .load(image.toImageUrl())
                    .into(categoryImageView)
            }
        }

        override fun unbindView(item: CatalogCategoryItem) {
            itemView.findViewById<ImageView>(R.id.categoryImageView).let {
                // Clearing through the application context cancels any pending load for this view.
                Glide.with(it.context.applicationContext).clear(it)
            }
        }
    }
}
