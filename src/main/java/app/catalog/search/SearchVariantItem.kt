/*
 * List row showing one search suggestion; the model's query and source decide the text bound into
 * the row's TextView.
 */
package app.catalog.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import ru.sysavik.express.android.R
import java.util.Locale

class SearchVariantItem(val model: SearchVariantItem.Model) : AbstractItem<SearchVariantItem.SearchVariantViewHolder>() {

    /**
     * Model is a data class, so two items with the same query and source, such as Model("milk",
     * RECENT), get equal identifiers.
     */
    override var identifier: Long = model.hashCode().toLong()

    override val layoutRes: Int
        get() = R.layout.catalog_item_product_list_search_variant

    override val type: Int
        get() = R.layout.catalog_item_product_list_search_variant

    override fun bindView(holder: SearchVariantViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        val searchText = model.query
        (holder.itemView as TextView).text = when (model.source) {
            SearchSource.RECENT -> model.query

            // Recommended queries are lowercased with the root locale, so "Молоко" shows as
            // "молоко"; recent queries appear as stored.
            SearchSource.RECOMMENDED -> searchText.lowercase(Locale.ROOT)
        }
    }

    override fun getViewHolder(v: View): SearchVariantViewHolder = SearchVariantViewHolder(v)

    class SearchVariantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    enum class SearchSource(val zoneName: String) {
        RECENT("Вы недавно искали"),
        RECOMMENDED("Рекомендуем")
    }

    data class Model(val query: String, val source: SearchSource)
}
