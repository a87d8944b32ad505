/*
 * Shows one filter as a row with its title, the names of its checked values, and a clear icon that
 * appears only when something is checked. It also exposes the filter's code and name through
 * Filterable. Every read goes through model!!, so the model must be set before bindView runs or
 * these properties are used.
 */
package catalog.filter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.product3.ProductFilter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import ru.sysavik.express.android.R

class FilterItem protected constructor() : ModelAbstractItem<ProductFilter?, FilterItem.FilterItemViewHolder>(null), Filterable {

    override var identifier: Long = 0

    override val layoutRes = 0
    override val type: Int = 0

    override val code: String get() = model!!.code
    override val name: String get() = model!!.name

    /**
     * Joined with the default ", " separator, so values A (checked), B and C (checked) give "A,
     * C"; no checked values give an empty string, which hides the description and the clear icon.
     */
    private val selectedNames: String
        get() = model!!.values
            .filter { it.isChecked }
            .joinToString { it.name }

    override fun bindView(holder: FilterItemViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        holder.itemView.findViewById<TextView>(R.id.titleTextView).text = model!!.name

        holder.itemView.findViewById<TextView>(R.id.descriptionTextView).apply {
            text = selectedNames
            visibility = if (selectedNames.isNotEmpty()) View.VISIBLE else View.GONE
        }

        holder.itemView.findViewById<ImageView>(R.id.clearImageView).apply {
            visibility = if (selectedNames.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }


    override fun getViewHolder(v: View): FilterItemViewHolder {

        return FilterItemViewHolder(v)
    }

    class FilterItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        override fun toString(): String = super.toString() +
                "FilterItemViewHolder"
    }
}
