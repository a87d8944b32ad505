/*
 * Header row for the recommended-searches section: it inflates its own fixed layout, binds
 * nothing, and every instance keeps identifier 0.
 */
package app.catalog.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import ru.sysavik.express.android.R

class RecommendedSearchTitleItem : AbstractItem<RecommendedSearchTitleItem.RecommendedSearchTitleViewHolder>() {

    override var identifier: Long = 0

    override val layoutRes: Int
        get() = R.layout.catalog_item_product_list_search_title_recommended

    /**
     * The view type equals the layout id, which keeps this header's holders apart from the recent
     * header's holders.
     */
    override val type: Int
        get() = R.layout.catalog_item_product_list_search_title_recommended

    override fun getViewHolder(v: View) = RecommendedSearchTitleViewHolder(v)

    class RecommendedSearchTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
