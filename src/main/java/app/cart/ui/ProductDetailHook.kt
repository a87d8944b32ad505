/*
 * Opens the product detail dialog when the click area of a cart product row is tapped. The hook
 * binds only to clickView inside CartProductItem rows. On a tap it builds a ProductDetailFragment
 * carrying the product code and the current promo-applied flag, and sets the cart fragment as its
 * target. It then shows the dialog through the host fragment manager, replacing any dialog already
 * shown under the same tag.
 */
package app.cart.ui

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartProductItem
import app.productdetail.ui.ProductDetailFragment
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.listeners.ClickEventHook
import fragments.FragmentUtils
import ru.sysavik.express.android.R

class ProductDetailHook(
    val cartFragment: CartFragment
) : ClickEventHook<IItem<out RecyclerView.ViewHolder>>() {

    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        return if (viewHolder is CartProductItem.ProductViewHolder) {
            viewHolder.itemView.findViewById(R.id.clickView)
        } else {
            super.onBind(viewHolder)
        }
    }

    override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View>? {
        return if (viewHolder is CartProductItem.ProductViewHolder) {
            // Returning null keeps clickView as the single click target for product rows.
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
        val productCode = (item as CartProductItem).model.actualCart.product.code
        // Read at tap time, so the dialog gets the promo state as it stands at that moment.
        val isPromocodeApplied = cartFragment.cartViewModel.promoCodeApplied
        val fragment = ProductDetailFragment().apply {
            arguments = bundleOf(
                "product_code" to productCode,
                "is_promocode_applied" to isPromocodeApplied
            )
            // Registers the cart fragment as the target with request code 1, so the dialog can
            // reach it through its target fragment.
            setTargetFragment(cartFragment, 1)
        }

        FragmentUtils.hostFragmentManager(cartFragment).apply {
            val transaction = this.beginTransaction()
            // The old dialog is removed in the same transaction that shows the new one, so
            // repeated taps replace the dialog instead of stacking a second one under this tag.
            findFragmentByTag("PRODUCT_DETAIL_DIALOG_TAG")
                ?.also { oldFragment -> transaction.remove(oldFragment) }
            fragment.show(transaction, "PRODUCT_DETAIL_DIALOG_TAG")
        }
    }

}
