/*
 * Routes taps on the close icon of an applied-promo row to the view model, which clears the promo
 * code. FastAdapter calls onBind and onBindMany for each view holder to find the views that take
 * the click. Only PromoAppliedViewHolder rows get the close icon bound; other holders fall back to
 * the base hook.
 */
package app.cart.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.cart.PromoAppliedItem
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.listeners.ClickEventHook
import ru.sysavik.express.android.R

class CloseButtonHook(
    val cartFragment: CartFragment
) : ClickEventHook<IItem<out RecyclerView.ViewHolder>>() {

    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        return if (viewHolder is PromoAppliedItem.PromoAppliedViewHolder) {
            viewHolder.itemView.findViewById<ImageView>(R.id.closeImageView)
        } else {
            super.onBind(viewHolder)
        }
    }

    override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View>? {
        return if (viewHolder is PromoAppliedItem.PromoAppliedViewHolder) {
            // Returning null leaves the close icon from onBind as the only click target on promo
            // rows.
            null
        } else {
            super.onBindMany(viewHolder)
        }
    }

    override fun onClick(
        v: View,
        position: Int,
        fastAdapter: FastAdapter<IItem<out RecyclerView.ViewHolder>>,
        item: IItem<out RecyclerView.ViewHolder>
    ) {
        // The cast assumes the tapped row is a PromoAppliedItem, the row type whose close icon
        // this hook binds.
        cartFragment.cartViewModel.onClearPromoCode(item as PromoAppliedItem)
    }

}
