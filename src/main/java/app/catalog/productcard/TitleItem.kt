/*
 * Inflates a static title row with no model and no binding. The layout resource also serves as the
 * view type, so all title rows share one recycling pool.
 */
package app.catalog.productcard

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import ru.sysavik.express.android.R

class TitleItem : AbstractItem<TitleItem.TitleViewHolder>() {
    override val type: Int = R.layout.catalog_item_product_title

    override val layoutRes: Int = R.layout.catalog_item_product_title

    override fun getViewHolder(v: View) = TitleViewHolder(v)

    class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
