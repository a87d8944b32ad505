/*
 * Shows one product card in a FastAdapter list: a shimmer placeholder while the product is null,
 * otherwise the image, name, prices, weight text and cart counter. bindView fills every view from
 * the constructor product and then wires the counter. A count change resets the model's count,
 * marks it loading, and reports the item, direction and counter through operationListener. Image
 * load results go to pictureLoadedListener, and unbindView clears the pending Glide request.
 * CartCounterEventHook lets the adapter attach a separate count-changed callback that refreshes
 * the weight text before notifying the caller.
 */
package app.catalog.productcard

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.checkout.ChangeDirection
import app.glide.addLoadListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.facebook.shimmer.ShimmerFrameLayout
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.mikepenz.fastadapter.listeners.CustomEventHook
import ru.sysavik.client.core_ui.view.CartCounterView
import ru.sysavik.client.core_ui.view.CartCounterViewOld
import ru.sysavik.client.core_ui.view.textview.StrikeDiagonalTextView
import ru.sysavik.client.entity.product.Product
import ru.sysavik.express.android.R
import snackbar.createWarningSnackbar
import formatting.formatDiscount
import formatting.formatPrice
import formatting.formatWeight
import formatting.formatWithUnit
import formatting.toImageUrl

class ProductCardItemOld(val product: Product?) :
    ModelAbstractItem<Product?, ProductCardItemOld.ProductCardViewHolder>(product) {

    /**
     * The default does nothing; the owner replaces it to receive counter changes wired in
     * bindView.
     */
    var operationListener = { _: ProductCardItemOld, _: ChangeDirection, _: Int -> }
    /**
     * While false, adult products load with a rounded-corner image transform, and the counter
     * receives true as its last argument.
     */
    var adultConfirmed = false
    var pictureLoadedListener: ((ProductCardItemOld, Boolean) -> Unit)? = null
    var onClear: () -> Unit = {}

    override val type: Int = R.layout.catalog_item_product_card_old

    override val layoutRes: Int = R.layout.catalog_item_product_card_old

    /**
     * A null model maps to identifier 0, so all placeholder cards share one id.
     */
    override var identifier: Long = (model?.hashCode() ?: 0).toLong()

    override fun getViewHolder(v: View) = ProductCardViewHolder(v)

    override fun bindView(holder: ProductCardViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        // A null product is the placeholder state; this flag drives the shimmer, the content group
        // and the price view below.
        val needToShowShimmer = product == null

        with(holder.itemView) {
            findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).run {
                isVisible = needToShowShimmer
                if (isVisible) {
                    startShimmer()
                } else {
                    stopShimmer()
                }
            }

            findViewById<Group>(R.id.contentGroup).isVisible = !needToShowShimmer

            if (needToShowShimmer) {
                // Only the offer block further down shows or hides this view, and that block is
                // skipped for a null product. Resetting it here keeps a recycled row from showing
                // it over the shimmer.
                findViewById<View>(R.id.twoPriceSmallView).isVisible = false
            }
        }

        product?.let {
            with(holder.itemView) {
                val productImageView = findViewById<ImageView>(R.id.productImageView)
                // Adult products not yet confirmed get corners rounded with radius 30; all others
                // load with default options.
                val options =
                    if (product.isAdult && !adultConfirmed)
                        RequestOptions.bitmapTransform(RoundedCorners(30))
                    else
                        RequestOptions()
                Glide.with(productImageView)
                    .load(it.picture.toImageUrl())
                    .apply(options)
                    .placeholder(R.drawable.product_placeholder)
                    .addLoadListener {
                        // Forwards the load result flag from addLoadListener together with this
                        // item.
                        pictureLoadedListener?.invoke(this@ProductCardItemOld, it)
                    }
                    .into(productImageView)
            }
        }

        with(holder.itemView) {
            product?.let { findViewById<TextView>(R.id.titleTextView).text = it.name }

            product?.firstOffer?.let { offer ->
                findViewById<View>(R.id.saleTextView).isVisible = !offer.isPriceUnchanged
                findViewById<TextView>(R.id.valueSaleTextView).text = offer.discount.formatDiscount()
                findViewById<TextView>(R.id.currentPriceTextView).apply {
                    text = offer.currentPrice.formatPrice(checkNoDiscount())
                    isVisible = offer.isPriceUnchanged
                }
                findViewById<View>(R.id.twoPriceSmallView).isVisible = !offer.isPriceUnchanged
                findViewById<TextView>(R.id.newPriceTextView).text =
                    offer.currentPrice.formatPrice(checkNoDiscount())
                findViewById<StrikeDiagonalTextView>(R.id.oldPriceTextView).text =
                    offer.previousPrice?.let { it.formatPrice(checkNoDiscount()) } ?: ""
            }
        }

        applyDescription(holder)

        with(holder.itemView.context) {
            // The first argument falls back to 1.0 when the offer has no grammar. When
            // checkNoDiscount is true, the label lambda shows a piece count from the value's
            // integer part; otherwise it shows the value with the unit suffix. The warning lambda
            // shows a snackbar with the goods-run-out text.
            product?.firstOffer?.let { offer ->
                holder.itemView.findViewById<CartCounterViewOld>(R.id.cartCounterView).setStates(
                    offer.grammar ?: 1.0,
                    product.productCount,
                    offer.quantity,
                    product.isLoading,
                    {
                        if (checkNoDiscount())
                            getString(
                                R.string.catalog_product_list_piece,
                                it.toInt()
                            )
                        else it.formatWithUnit("\u0433")
                    },
                    { createWarningSnackbar(holder.itemView, getString(R.string.catalog_goods_run_out)).show() },
                    product.isAdult && !adultConfirmed
                )
            }
        }

        with(holder.itemView) {
            // Set on each bind. Before forwarding the operation, the model is replaced with a copy
            // whose productCount is 0 and isLoading is true.
            findViewById<CartCounterViewOld>(R.id.cartCounterView).setCountListener { counter, operation ->
                model = model?.copy(productCount = 0, isLoading = true)
                operationListener(this@ProductCardItemOld, operation, counter)
            }
            // The plus action calls onClear, which does nothing unless the owner assigns it.
            findViewById<CartCounterViewOld>(R.id.cartCounterView).setPlusOverrideAction { onClear() }
        }
    }

    private fun applyDescription(holder: ProductCardViewHolder) {
        // Placeholder cards have no description to fill.
        product ?: return

        with(holder.itemView.findViewById<TextView>(R.id.amountTextView)) {
            // Hidden once productCount is above 0: a count of 2 hides it, and 0 shows it.
            isGone = product.productCount > 0
            // Prefers the formatted weight, then the first offer's grammar step with the unit
            // suffix, then an empty string.
            text = product.weight?.formatWeight() ?: product.firstOffer?.grammarStep?.formatWithUnit(
                "\u0433"
            ).orEmpty()
        }
    }

    /**
     * True only when a first offer exists and its grammar is 0.0 or null; false when there is no
     * product or no offer. The result selects the price format and the form of the counter label.
     */
    private fun checkNoDiscount() =
        product?.firstOffer?.let { it.grammar == 0.0 || it.grammar == null } ?: false

    override fun unbindView(holder: ProductCardViewHolder) {
        with(holder.itemView.findViewById<ImageView>(R.id.productImageView)) {
            // Clearing through the application context cancels any in-flight load, so a recycled
            // image view is not filled with this product's picture later.
            Glide.with(context.applicationContext).clear(this)
        }
        super.unbindView(holder)
    }

    class ProductCardViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Appends a fixed label to the default holder description.
         */
        override fun toString() = "${super.toString()}ProductCartItemViewHolder"
    }

    /**
     * The adapter registers this hook to attach a count-changed callback to the counter view of
     * each product card.
     */
    class CartCounterEventHook(
        private val onProductCountChanged: (ProductCardItemOld, Int) -> Unit
    ) : CustomEventHook<ProductCardItemOld>() {
        override fun attachEvent(
            view: View,
            viewHolder: RecyclerView.ViewHolder
        ) {
            // Rows that have no adapter item get no callback.
            val item = FastAdapter.getHolderAdapterItem<ProductCardItemOld>(viewHolder) ?: return
            // The listener is attached only when the hooked view is a CartCounterView, while onBind
            // returns a CartCounterViewOld.
            @Suppress("UnsafeCallOnNullableType")
            (view as? CartCounterView)?.onCountChanged = { counter, _ ->
                item.applyDescription(viewHolder as ProductCardViewHolder)
                onProductCountChanged(item, counter)
            }
        }

        /**
         * Supplies the counter view of a ProductCardViewHolder as the hooked view; other holders
         * fall back to the base lookup.
         */
        override fun onBind(
            viewHolder: RecyclerView.ViewHolder
        ): View? = (viewHolder as? ProductCardViewHolder)
            ?.itemView
            ?.findViewById<CartCounterViewOld>(R.id.cartCounterView)
            ?: super.onBind(viewHolder)
    }
}
