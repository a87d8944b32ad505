/*
 * Header row for the recent-searches section: it inflates a fixed layout, binds no data, and its
 * identifier stays 0 for every instance.
 */
package app.catalog.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import ru.sysavik.express.android.R

class RecentSearchTitleItem : AbstractItem<RecentSearchTitleItem.RecentSearchTitleViewHolder>() {

    override var identifier: Long = 0

    override val layoutRes: Int
        get() = R.layout.catalog_item_product_list_search_title_recent

    /**
     * The view type reuses the layout id, so holders are recycled only among rows built from this
     * same layout.
     */
    override val type: Int
        get() = R.layout.catalog_item_product_list_search_title_recent

    override fun getViewHolder(v: View) = RecentSearchTitleViewHolder(v)

    class RecentSearchTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
