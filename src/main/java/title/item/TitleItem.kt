/*
 * A FastAdapter list row that shows a title from a string resource, optionally bold, and an
 * optional subtitle that is hidden when absent.
 */
package title.item

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import ru.sysavik.express.android.R

class TitleItem(
    private val titleRes: Int,
    private val subtitleRes: Int? = null,
    private val boldTitle: Boolean = false
) : AbstractItem<TitleItem.TitleViewHolder>() {

    override val layoutRes: Int = R.layout.item_title

    /**
     * Using the layout id as the type gives every TitleItem the same view type, so their holders
     * are recycled among one another.
     */
    override val type: Int = R.layout.item_title

    override fun bindView(holder: TitleViewHolder, payloads: List<Any>) {
        with(holder.itemView) {
            findViewById<TextView>(R.id.titleTextView).text = context.getString(titleRes)
            // Both branches set a style because holders are reused; otherwise a bold row's style
            // would carry over to a later non-bold row.
            if (boldTitle) {
                findViewById<TextView>(R.id.titleTextView).setTextAppearance(
                    context, R.style.Text_Title2_Semibold
                )
            } else {
                findViewById<TextView>(R.id.titleTextView).setTextAppearance(
                    context, R.style.Text_Title3_Medium
                )
            }

            val subtitleTextView = findViewById<TextView>(R.id.subtitleTextView)
            // With no subtitleRes the subtitle view is GONE and its text is cleared, so
            // TitleItem(title) shows only the medium-styled title.
            subtitleTextView.visibility = if (subtitleRes == null) View.GONE else View.VISIBLE
            subtitleTextView.text = subtitleRes?.let { subtitleTextView.context.getString(it) }
        }
    }

    override fun getViewHolder(v: View) = TitleViewHolder(v)

    override fun unbindView(holder: TitleViewHolder) = Unit

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
