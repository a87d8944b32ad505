/*
 * A static list entry for adding a new card, with no binding logic; its view type reuses the
 * layout id so the adapter keeps it distinct from other rows.
 */
package app.ui.payment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import ru.sysavik.express.android.R

class AddNewCardItem : AbstractItem<RecyclerView.ViewHolder>() {

    override val layoutRes = R.layout.orders_item_add_new_card

    override val type = R.layout.orders_item_add_new_card

    override fun getViewHolder(v: View): RecyclerView.ViewHolder = AddNewCardViewHolder(v)

    class AddNewCardViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
