/*
 * A static list entry for the SberPay option with no binding logic; its layout id doubles as its
 * view type to separate it from other rows.
 */
package app.ui.payment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import ru.sysavik.express.android.R

class SberPayItem : AbstractItem<RecyclerView.ViewHolder>() {

    override val layoutRes = R.layout.orders_item_add_sber_pay

    override val type = R.layout.orders_item_add_sber_pay

    override fun getViewHolder(v: View): RecyclerView.ViewHolder = SberPayViewHolder(v)

    class SberPayViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
