/*
 * A FastAdapter list item that shows one suggestion name. bindView casts the root view to
 * TextView, so the root of catalog_item_suggest must be a TextView.
 */
package app.catalog.suggest

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import ru.sysavik.express.android.R

class SuggestItem2(val name: String) : AbstractItem<SuggestItem2.ViewHolder>() {
    /**
     * The layout id doubles as the view type, so every SuggestItem2 shares one view type.
     */
    override val type: Int
        get() = R.layout.catalog_item_suggest

    override val layoutRes: Int
        get() = R.layout.catalog_item_suggest

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        (holder.itemView as TextView).text = name
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
