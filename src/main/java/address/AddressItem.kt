package address

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.yandex.mapkit.search.SuggestItem
import ru.sysavik.express.android.R

/**
 * Each row shows one map search suggestion: the title on the first line and the subtitle, with
 * the text after its first comma, on the second.
 */
class AddressItem(model: SuggestItem) : ModelAbstractItem<SuggestItem, AddressItem.AddressViewHolder>(model) {

    override val layoutRes = R.layout.address_selector_item_address
    override val type = R.layout.address_selector_item_address

    override fun getViewHolder(v: View) = AddressViewHolder(v)

    override fun bindView(holder: AddressViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.addressTextView).text = model.title.text
        // A suggestion with no subtitle leaves the city line as an empty string instead of null.
        itemView.findViewById<TextView>(R.id.cityTextView).text = model.subtitle?.text?.let { it.substringAfter(",", it) }.orEmpty()
    }

    class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
