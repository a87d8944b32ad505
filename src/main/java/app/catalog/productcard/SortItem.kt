/*
 * Renders one product sort option as a text chip whose background shows whether it is the checked
 * option. The model is the sort type, and bindView reads its name and checked flag each time the
 * row binds.
 */
package app.catalog.productcard

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.product3.ProductSortType
import com.mikepenz.fastadapter.items.ModelAbstractItem
import ru.sysavik.express.android.R

class SortItem(model: ProductSortType) :
    ModelAbstractItem<ProductSortType, SortItem.SortViewHolder>(model) {

    override val type: Int
        get() = R.layout.catalog_item_product_sort

    override val layoutRes: Int
        get() = R.layout.catalog_item_product_sort

    /**
     * Taken from the sort type's hash code, so the id follows whatever that type's hashCode
     * covers.
     */
    override var identifier: Long = model.hashCode().toLong()

    override fun getViewHolder(v: View) = SortViewHolder(v)

    override fun bindView(
        holder: SortViewHolder,
        payloads: List<Any>
    ) {
        super.bindView(holder, payloads)
        with(holder.itemView) {
            with(findViewById<TextView>(R.id.nameTextView)) {
                text = model.name

                // Checked options get the black_5 drawable and unchecked ones the plain drawable.
                // The background is set on every bind, so a recycled chip does not keep the other
                // state.
                background = ContextCompat.getDrawable(
                    holder.itemView.context,
                    if (model.checked) R.drawable.rectangle_corners_12_black_5
                    else R.drawable.rectangle_corners_2
                )
            }
        }
    }

    class SortViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
