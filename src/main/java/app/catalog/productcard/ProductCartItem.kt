/*
 * FastAdapter list item that draws one Product card, or a shimmer placeholder while the product is
 * null. bindView fills the image, title, prices and CartCounterView, and hands the counter small
 * callback objects that route its events back to this item's mutable lambdas, which the owner
 * sets. adultConfirmed is only read during bindView, so a change shows only after a rebind.
 * unbindView clears the Glide request so a recycled view stops loading this item's picture.
 */
package app.catalog.productcard

import app.checkout.ChangeDirection
import com.bumptech.glide.Glide
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.mikepenz.fastadapter.listeners.CustomEventHook
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import formatting.formatCount
import formatting.formatDiscount
import formatting.formatPrice
import formatting.toImageUrl
import app.glide.addLoadListener
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.android.synthetic.main.catalog_item_product_card.view.*
import product.ProductInfo
import ru.sysavik.client.core_ui.view.CartCounterView
import ru.sysavik.client.entity.product.Product
import ru.sysavik.express.android.R

class ProductCartItem(
    val pr: Product?
) : ModelAbstractItem<Product?, ProductCartItem.ViewHolder>(pr) {

    override val layoutRes: Int = R.layout.catalog_item_product_card
    override val type: Int = R.layout.catalog_item_product_card

    /**
     * When false, adult products are blurred, show the warning overlay and pass hasAdd = true to
     * the counter.
     */
    var adultConfirmed: Boolean = false
    /**
     * Computed once from the initial model's hashCode; later model copies do not change it, and
     * every null-model placeholder gets 0.
     */
    override var identifier: Long = model?.hashCode()?.toLong() ?: 0

    /**
     * Defaults to a no-op; ProductCountChangeHandler calls it with this item, the change direction
     * and the new count.
     */
    var onOperation: (ProductCartItem, ChangeDirection, Int) -> Unit = {
            _, _, _ ->
    }
    /**
     * Run through ImageLoadedCallback, which bindView installs as the counter's onAddOverride.
     */
    var onImageLoaded: () -> Unit = {

    }
    /**
     * Receives this item and whether the picture loaded; when null, load results are ignored.
     */
    var onPictureLoaded: ((ProductCartItem, success: Boolean) -> Unit)? = null

    // True when the offer has no weight step, i.e. it is counted in pieces
    internal fun hasStockLimit(): Boolean {
        // A null product or offer gives false; a grammar of 0.5 gives false, while 0.0 or null
        // gives true.
        return pr?.firstOffer != null &&
                (pr?.firstOffer?.grammar == 0.0 ||
                        pr?.firstOffer?.grammar == null)
    }

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        val isLoading = pr == null

        holder.itemView.shimmerLayout.isVisible = isLoading
        if (holder.itemView.shimmerLayout.isVisible) {
            holder.itemView.shimmerLayout.startShimmer()
        } else {
            holder.itemView.shimmerLayout.stopShimmer()
        }

        // Only hidden here; for a loaded product it is shown again below when the offer's price
        // has changed.
        if (isLoading) {
            holder.itemView.twoPriceSmallView.isVisible = !isLoading
        }

        if (pr != null) {
            val productImageView = holder.itemView.productImageView
            // The radius 30 blur applies only to unconfirmed adult products; otherwise the image
            // loads untransformed and the overlay is hidden.
            val requestOptions = if (pr.isAdult && !adultConfirmed) {
                holder.itemView.notAdultLinearLayout.isVisible = true
                RequestOptions.bitmapTransform(BlurTransformation(30))
            } else {
                holder.itemView.notAdultLinearLayout.isVisible = false
                RequestOptions.noTransformation()
            }
            // The placeholder drawable shows until the picture arrives, and PictureLoadedCallback
            // forwards success or failure to onPictureLoaded.
            Glide.with(productImageView)
                .load(pr.picture.toImageUrl())
                .apply(requestOptions)
                .placeholder(R.drawable.product_placeholder)
                .addLoadListener(PictureLoadedCallback(this))
                .into(productImageView)
        }
        if (pr != null) {
            holder.itemView.titleTextView.text = pr.name
        }

        if (pr != null) {
            val promotionalOffer = pr.firstOffer
            if (promotionalOffer != null) {
                val productCartItemViewHolder = holder.itemView

                // saleTextView and twoPriceSmallView show only when the price changed, and
                // currentPriceTextView only when it did not, so one price layout is visible.
                productCartItemViewHolder.saleTextView.isVisible = promotionalOffer.isPriceUnchanged.not()
                productCartItemViewHolder.valueSaleTextView.text = productCartItemViewHolder.context.getString(R.string.catalog_product_list_product_discount, promotionalOffer.discount.formatDiscount())

                productCartItemViewHolder.currentPriceTextView.text = promotionalOffer
                    .currentPrice
                    .formatPrice(showStock = hasStockLimit())
                productCartItemViewHolder.currentPriceTextView.isVisible = promotionalOffer.isPriceUnchanged
                // A grammar of 0.0 is not null, so it is still formatted; only a missing grammar
                // falls back to the single-count string.
                holder.itemView.amountTextView.text = (pr.firstOffer?.grammar)?.formatCount() ?: productCartItemViewHolder.context.getString(R.string.catalog_one_count)
                productCartItemViewHolder.twoPriceSmallView.isVisible = promotionalOffer.isPriceUnchanged.not()
                productCartItemViewHolder.newPriceTextView.text = promotionalOffer
                    .currentPrice
                    .formatPrice(
                        showStock = hasStockLimit()
                    )
                // An offer without previousPrice leaves the old price blank.
                productCartItemViewHolder.oldPriceTextView.text = promotionalOffer
                    .previousPrice
                    ?.formatPrice(showStock = hasStockLimit())
                    .orEmpty()
            }
        }

        val context = holder.itemView.context

        if (pr != null) {
            val promotionalOffer = pr.firstOffer
            if (promotionalOffer != null) {
                // A missing grammar becomes 1.0 for pricePerUnit but 0.0 in ProductInfo, a missing
                // unit price becomes -1, and the current price is truncated to Int.
                holder.itemView.cartCounterView.bind(
                    pricePerUnit = promotionalOffer.grammar?.toDouble() ?: 1.0,
                    count = pr.productCount,
                    maxCount = promotionalOffer.quantity,
                    isLoading = pr.isLoading,
                    priceFormatter = PieceLabelFormatter(this, context),
                    onLoadingClick = OutOfStockAction(holder, context),
                    hasAdd = pr.isAdult && !adultConfirmed,
                    productInfo = ProductInfo(promotionalOffer.currentPrice.toInt(), promotionalOffer.grammar ?: 0.0, promotionalOffer.currentPriceForUnit ?: -1)
                )
            }
        }
        // Reassigned on every bind, placeholders included, so the counter always calls back into
        // the item currently bound.
        holder.itemView.cartCounterView.onCountChanged =
            ProductCountChangeHandler(this)
        holder.itemView.cartCounterView.onAddOverride =
            ImageLoadedCallback(this)
    }

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    override fun unbindView(holder: ViewHolder) {
        val target = holder.itemView.productImageView

        // Cleared through the application context before super.unbindView, cancelling any pending
        // load into this recycled view.
        Glide.with(target.context.applicationContext).clear(target)

        super.unbindView(holder)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        override fun toString(): String = super.toString() + "ProductCartItemViewHolder"
    }

    /**
     * Event hook that reports the bound item and new count from its counter, discarding the change
     * direction.
     */
    class ProductCountEventHook(
        private val onProductCountChanged: (item: ProductCartItem, count: Int) -> Unit
    ) : CustomEventHook<ProductCartItem>() {

        override fun attachEvent(view: View, viewHolder: RecyclerView.ViewHolder) {
            // A holder with no adapter item gets no listener.
            val item = FastAdapter.getHolderAdapterItem<ProductCartItem>(viewHolder) ?: return
            (view as CartCounterView).onCountChanged = { newCount: Int, operation: ChangeDirection ->
                onProductCountChanged(item, newCount)
            }
        }

        /**
         * Hooks onto the counter view of ProductCartItem holders, and otherwise defers to the
         * default lookup.
         */
        override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
            return (viewHolder as? ViewHolder)
                ?.itemView
                ?.cartCounterView
                ?: return super.onBind(viewHolder)
        }
    }
}
