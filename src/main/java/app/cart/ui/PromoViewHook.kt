/*
 * Handles taps on the promo entry row of the cart list. FastAdapter attaches the click only to the
 * promoView layout inside PromoViewHolder rows; other view holders fall back to the base hook's
 * binding. A tap first notifies the view model and then asks the fragment to open the promo code
 * dialog.
 */
package app.cart.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.cart.PromoItem
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.listeners.ClickEventHook
import ru.sysavik.express.android.R

class PromoViewHook(
    val cartFragment: CartFragment
) : ClickEventHook<IItem<out RecyclerView.ViewHolder>>() {

    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        return if (viewHolder is PromoItem.PromoViewHolder) {
            viewHolder.itemView.findViewById<ConstraintLayout>(R.id.promoView)
        } else {
            super.onBind(viewHolder)
        }
    }

    override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View>? {
        return if (viewHolder is PromoItem.PromoViewHolder) {
            // Returning null leaves promoView as the only click target for promo rows.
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
        // The view model hears about the click before the dialog is shown.
        with(cartFragment) {
            cartViewModel.onPromoCodeClick()
            showPromoCodeDialog()
        }
    }

}
