/*
 * Renders one cart position as a FastAdapter row with swipe support, built from a CartItemData
 * that holds the live cart line, the saved copy from before changes, a list of CartEvent states
 * and a mutable count. On each bind the view holder loads the picture with Glide, fills in the
 * name and prices, and sets up the counter. It then calls bindPriceChanges to show notices about
 * price, quantity or volume changes, and bindChangeDescriptions to report the texts those notices
 * produced. Outside code reacts through four setter-installed callbacks for counter clicks, change
 * descriptions, picture loading and removal; the three non-null ones start as no-op objects.
 * unbindView undoes the swipe offset and cancels the picture load before the holder is reused.
 */
package app.cart

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.mikepenz.fastadapter.swipe.IDrawerSwipeableViewHolder
import com.mikepenz.fastadapter.swipe.ISwipeable
import app.cart.ui.CartEvent
import app.checkout.ChangeDirection
import formatting.formatPrice
import formatting.formatPriceValue
import formatting.formatWeight
import formatting.isPieceProduct
import formatting.toImageUrlWithHost
import app.glide.addLoadListener
import formatting.highlight
import formatting.showPriceDescription
import ru.sysavik.client.core_ui.view.CartCounterViewOld
import ru.sysavik.express.android.R

/**
 * maxVolume is the upper bound for the position's volume; a line above it shows only the
 * volume-limit notice and none of its state notices.
 */
class CartProductItem(
    model: CartItemData,
    private val maxVolume: Double,
    private val isNewLayout: Boolean,
) : ModelAbstractItem<CartItemData, CartProductItem.ProductViewHolder>(model), ISwipeable {

    /**
     * Nullable, unlike the other callbacks, so onPictureLoaded skips it while unset.
     */
    private var pictureLoadedCallback: ((item: CartProductItem, isLoaded: Boolean) -> Unit)? = null
    /**
     * Ties FastAdapter's item identity to the cart line id, so rows with the same cartId are
     * treated as the same item across list updates.
     */
    override var identifier = model.actualCart.cartId
    /**
     * isNewLayout also switches the counter to compact mode in bindCartCounter.
     */
    override val layoutRes: Int = if (isNewLayout) R.layout.cart_item_product else R.layout.cart_item_product_old
    /**
     * The view type equals the layout resource, so rows inflated from the old and new layouts
     * never share recycled view holders.
     */
    override val type = layoutRes
    override val isSwipeable = true

    /**
     * Listeners start as no-op objects so the bind code can invoke them unconditionally; the
     * setters below replace them.
     */
    private var clickListener: (item: CartProductItem, changeDirection: ChangeDirection) -> Unit = NoOpClickListener
    private var changeDescriptionListener: (
        item: CartProductItem, state: CartEvent, previousQuantityDescription: String, quantityDescription: String,
        priceChangesDescription: String
    ) -> Unit = NoOpChangeDescriptionListener
    private var removeListener: (item: CartProductItem) -> Unit = NoOpRemoveListener

    fun setClickListener(listener: (item: CartProductItem, changeDirection: ChangeDirection) -> Unit) {
        clickListener = listener
    }

    fun setChangeDescriptionListener(
        listener: (
            item: CartProductItem, state: CartEvent, previousQuantityDescription: String, quantityDescription: String,
            priceChangesDescription: String
        ) -> Unit
    ) {
        changeDescriptionListener = listener
    }

    fun setPictureLoadedCallback(callback: ((item: CartProductItem, isLoaded: Boolean) -> Unit)?) {
        pictureLoadedCallback = callback
    }

    fun setRemoveListener(listener: (item: CartProductItem) -> Unit) {
        removeListener = listener
    }

    private fun removeItem() {
        // The count is zeroed before notifying, so the remove listener already sees productCount 0
        // in the model.
        model.productCount = 0
        removeListener(this@CartProductItem)
    }

    /**
     * Holders are reused, so all four notice views are hidden first and re-shown per state. States
     * are applied in list order against the same views, so a later state can hide or overwrite
     * what an earlier one showed; for example, Cancel after Remove hides the quantity notice and
     * rewrites the price description.
     */
    private fun bindPriceChanges(holder: ProductViewHolder) {
        with(holder.itemView) {
            findViewById<TextView>(R.id.limitVolumeTextView).isVisible = false
            findViewById<TextView>(R.id.quantityChangesTextView).isVisible = false
            findViewById<TextView>(R.id.priceChangesTitleTextView).isVisible = false
            findViewById<TextView>(R.id.priceChangesDescriptionTextView).isVisible = false
        }
        // When the volume exceeds maxVolume, only the limit notice is shown and every state is
        // skipped.
        if (model.actualCart.positionVolume > maxVolume) {
            holder.itemView
                .findViewById<TextView>(R.id.limitVolumeTextView)
                .isVisible = true
        } else {
            for (state in model.states) {
                when (state) {
                    is CartEvent.Confirm, CartEvent.Retry -> {
                        with(holder.itemView) {
                            val title = findViewById<TextView>(R.id.priceChangesTitleTextView)
                            // Confirm gets the price-decrease title and Retry gets the
                            // price-increase title.
                            title.text = when (state) {
                                is CartEvent.Confirm -> title.resources.getString(R.string.cart_goods_decrease_price)
                                is CartEvent.Retry -> title.resources.getString(R.string.cart_goods_increased_price)
                                else -> ""
                            }
                            title.isVisible = true

                            val description = findViewById<TextView>(R.id.priceChangesDescriptionTextView)
                            val previousPrice = model.savedCart?.oneQuantityPrice
                            val price = model.actualCart.oneQuantityPrice
                            // The old per-unit price comes from the saved cart. When savedCart is
                            // null this is empty, the trimmed text starts with the per-unit part,
                            // and the highlighted span from index 0 has length 0.
                            val priceDecrease = previousPrice
                                ?.let { it.formatPriceValue(false) }
                                .orEmpty()

                            // Piece products show the price per piece. Weighted ones show the
                            // price for one grammarStep weight, with an empty weight when
                            // grammarStep is null.
                            val oneQuantityWeight = if (model.actualCart.isPieceProduct()) {
                                description.resources.getString(
                                    R.string.cart_goods_piece_quantity_for_piece_unit,
                                    price.formatPrice()
                                )
                            } else {
                                val grammar = model.actualCart.grammarStep?.let { it.formatWeight() }.orEmpty()

                                description.resources.getString(
                                    R.string.cart_goods_price_for_quantity,
                                    price.formatPrice(),
                                    grammar,
                                )
                            }
                            // Example: priceDecrease "120" and the per-unit text "99 ₽ за 1 шт"
                            // give "120 99 ₽ за 1 шт", and the first 3 characters are passed to
                            // highlight as the bold span.
                            val text = priceDecrease + " " + oneQuantityWeight
                            with(description) {
                                highlight(this, text.trim(), 0, priceDecrease.length)
                                setTextColor(ContextCompat.getColor(context, R.color.orange_dark))
                                isVisible = true
                            }
                            // The quantity notice stays visible only when a Remove accompanies
                            // this price event, so a Remove handled earlier in the loop keeps its
                            // notice; without a Remove it is hidden.
                            findViewById<TextView>(R.id.quantityChangesTextView)
                                .isVisible = hasCombinedChanges(model.states)
                            findViewById<TextView>(R.id.limitVolumeTextView).isVisible = false
                        }
                    }
                    CartEvent.Remove -> {
                        // Without a saved copy there is no pre-removal quantity, so this state is
                        // skipped and the views keep whatever earlier states set.
                        val savedCart = model.savedCart ?: continue
                        // The saved cart's positionWeight is the quantity before removal; for
                        // piece products it is shown directly as a piece count.
                        val positionWeightBeforeRemove = savedCart.positionWeight
                        val quantityInPieceStringFormat =
                            model.actualCart.isPieceProduct()
                        with(holder.itemView) {
                            val weightDecreased = resources.getString(R.string.cart_goods_decreased_weight)
                            if (quantityInPieceStringFormat) {
                                with(findViewById<TextView>(R.id.quantityChangesTextView)) {
                                    val quantityWeight =
                                        resources.getString(
                                            R.string.cart_goods_piece_quantity_and_piece_unit,
                                            positionWeightBeforeRemove.toString()
                                        )
                                    val decreasedMessage = "$weightDecreased $quantityWeight"
                                    // The span starts where the quantity text begins inside the
                                    // message and runs for its length, so only the quantity part
                                    // is emphasised.
                                    highlight(
                                        this,
                                        decreasedMessage,
                                        decreasedMessage.indexOf(quantityWeight),
                                        quantityWeight.length
                                    )
                                    isVisible = true
                                }

                                with(findViewById<TextView>(R.id.priceChangesDescriptionTextView)) {
                                    // For piece products the price description uses the actual
                                    // cart, while the weighted branch below uses the saved cart.
                                    showPriceDescription(model.actualCart)
                                    isVisible = true
                                }
                            } else {
                                with(findViewById<TextView>(R.id.quantityChangesTextView)) {
                                    // The weight before removal is the count times the saved
                                    // grammar; for example, 3 × 0.5 passes 1.5 to formatWeight,
                                    // and a null grammar gives 0.0.
                                    val decreasedWeightStr =
                                        (positionWeightBeforeRemove * (savedCart.grammar ?: 0.0)).formatWeight()
                                    val decreasedMessage = "$weightDecreased $decreasedWeightStr"
                                    highlight(
                                        this,
                                        decreasedMessage,
                                        decreasedMessage.indexOf(decreasedWeightStr),
                                        decreasedWeightStr.length
                                    )
                                    isVisible = true
                                }

                                with(findViewById<TextView>(R.id.priceChangesDescriptionTextView)) {
                                    showPriceDescription(savedCart)
                                    isVisible = true
                                }
                            }
                            // The price title shows only if a price event accompanies the Remove.
                            // A Remove alone hides it, even if a price state earlier in the list
                            // had shown it.
                            findViewById<TextView>(R.id.priceChangesTitleTextView)
                                .isVisible = hasCombinedChanges(model.states)
                            findViewById<TextView>(R.id.limitVolumeTextView).isVisible = false
                        }
                    }
                    // Cancel leaves only the price description, built from the actual cart, and
                    // hides the other three notices.
                    CartEvent.Cancel -> {
                        with(holder.itemView) {
                            findViewById<TextView>(R.id.limitVolumeTextView).isVisible = false
                            findViewById<TextView>(R.id.quantityChangesTextView).isVisible = false
                            findViewById<TextView>(R.id.priceChangesTitleTextView).isVisible = false

                            with(findViewById<TextView>(R.id.priceChangesDescriptionTextView)) {
                                showPriceDescription(model.actualCart)
                                isVisible = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports each state to changeDescriptionListener, reading view texts that bindPriceChanges
     * wrote, so it must run after it. The first string is the price title text for Confirm, the
     * quantity notice text for Remove, and empty for Retry and Cancel. The second describes the
     * actual cart's quantity, and the third describes the saved cart's quantity, which is empty
     * without a saved cart.
     */
    private fun bindChangeDescriptions(itemView: View) {
        for (state in model.states) {
            changeDescriptionListener(
                this@CartProductItem,
                state,
                when (state) {
                    CartEvent.Confirm ->
                        itemView.findViewById<TextView>(R.id.priceChangesTitleTextView).text.toString()
                    CartEvent.Remove ->
                        itemView.findViewById<TextView>(R.id.quantityChangesTextView).text.toString()
                    CartEvent.Retry, CartEvent.Cancel -> ""
                },
                if (model.actualCart.isPieceProduct()) {
                    itemView.resources.getString(
                        R.string.cart_product_list_unit,
                        model.actualCart.positionWeight
                    )
                } else {
                    (model.actualCart.positionWeight * (model.actualCart.grammarStep ?: 0.0)).formatWeight()
                },
                model.savedCart?.let { savedCart ->
                    if (savedCart.isPieceProduct()) {
                        itemView.resources.getString(
                            R.string.cart_product_list_unit,
                            savedCart.positionWeight
                        )
                    } else {
                        (savedCart.positionWeight * (savedCart.grammarStep ?: 0.0)).formatWeight()
                    }
                }.orEmpty()
            )
        }
    }

    private fun onPictureLoaded(isLoaded: Boolean) {
        pictureLoadedCallback?.invoke(this@CartProductItem, isLoaded)
    }

    private fun bindCartCounter(holder: ProductViewHolder) {
        // A null grammar becomes a step of 1.0, and a missing first offer gives an available
        // quantity of 0.
        val context = holder.itemView.context
        holder.itemView.findViewById<CartCounterViewOld>(R.id.cartCounter).setStates(
            model.actualCart.grammar ?: 1.0,
            model.productCount,
            model.actualCart.product.firstOffer?.quantity ?: 0,
            model.actualCart.product.isLoading,
            {
                // Piece products truncate the counter value to an Int for the unit label, so 2.7
                // shows as 2; weighted values go through formatWeight.
                if (model.actualCart.isPieceProduct()) {
                    context.getString(
                        R.string.cart_product_list_unit,
                        it.toInt()
                    )
                } else {
                    it.formatWeight()
                }
            },
            GoodsRunOutMessage(holder, context),
            compact = isNewLayout,
        )
    }

    /**
     * True only when a Remove coincides with a Retry or a Confirm, and false for an empty list; it
     * decides whether the quantity and price notices appear together.
     */
    private fun hasCombinedChanges(list: List<CartEvent>): Boolean =
        list.contains(CartEvent.Remove) && list.contains(CartEvent.Retry) ||
                list.contains(CartEvent.Remove) && list.contains(CartEvent.Confirm)

    override fun getViewHolder(v: View) = ProductViewHolder(v)

    /**
     * swipeableView points the swipe extension at contentLayout, so that layout is the part moved
     * by a swipe.
     */
    class ProductViewHolder(view: View) : FastAdapter.ViewHolder<CartProductItem>(view), IDrawerSwipeableViewHolder {
        private val contentLayout: ConstraintLayout = itemView.findViewById(R.id.contentLayout)

        override val swipeableView: View
            get() = contentLayout

        // Runs on every bind of a possibly reused holder, so each branch both sets and resets the
        // views it touches.
        override fun bindView(item: CartProductItem, payloads: List<Any>) {
            with(itemView.findViewById<ImageView>(R.id.productImageView)) {
                Glide
                    .with(this)
                    .load(
                        item.model.actualCart.product.picture
                            .toImageUrlWithHost()
                    )
                    .addLoadListener {
                        // Passes the load result through the item to pictureLoadedCallback.
                        item.onPictureLoaded(it)
                    }
                    .into(this)
            }

            itemView.findViewById<TextView>(R.id.productNameTextView)
                .text = item.model.actualCart.name

            with(itemView) {

                // A null oldPrice counts as 0, so only a positive old price shows the
                // struck-through old total, the red current price and the discount badge.
                if ((item.model.actualCart.oldPrice ?: 0.0) > 0.0) {
                    with(findViewById<TextView>(R.id.oldPriceTextView)) {
                        isVisible = true
                        text = context.getString(
                            R.string.cart_product_price,
                            item.model.actualCart.totalOldPrice()?.let { it.formatPrice() }.orEmpty(),
                        )
                        // OR keeps the view's other paint flags while adding strike-through.
                        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                    findViewById<TextView>(R.id.priceTextView)
                        .setTextColor(ContextCompat.getColor(context, R.color.red_counter))

                    // The badge appears only when the first offer has a discount, whose value is
                    // truncated to a whole percent.
                    item.model.actualCart.product.firstOffer?.discount?.toInt()?.let {
                        with(findViewById<TextView>(R.id.discountTextView)) {
                            text = resources.getString(R.string.cart_goods_discount_percentage, "$it")
                            isVisible = true
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.oldPriceTextView).isVisible = false
                    findViewById<TextView>(R.id.discountTextView).isVisible = false
                    // Resets the colour that a reused holder may still carry from a discounted
                    // line.
                    findViewById<TextView>(R.id.priceTextView).setTextColor(Color.BLACK)
                }

                findViewById<TextView>(R.id.priceTextView)
                    .text = context.getString(
                    R.string.cart_product_price,
                    item.model.actualCart.price.formatPrice()
                )

                item.bindCartCounter(this@ProductViewHolder)
                // The count listener is reinstalled on each bind, so it forwards to the currently
                // bound item's clickListener.
                findViewById<CartCounterViewOld>(R.id.cartCounter)
                    .setCountListener { _, direction -> item.clickListener(item, direction) }

                // The remove button is hidden, yet its click handler still zeroes the count and
                // notifies removeListener.
                with(findViewById<TextView>(R.id.removeTextView)) {
                    isVisible = false
                    setOnClickListener {
                        item.removeItem()
                    }
                }

                // Order matters: bindChangeDescriptions reads the texts that bindPriceChanges has
                // just written.
                item.bindPriceChanges(this@ProductViewHolder)
                item.bindChangeDescriptions(itemView)
            }
        }

        override fun unbindView(item: CartProductItem) {
            // Returns the swiped content to rest and hides the removal progress, so a recycled
            // holder doesn't show the previous row's swipe state.
            contentLayout.translationX = 0f
            itemView.findViewById<ProgressBar>(R.id.removeProgressBar).isVisible = false

            with(itemView.findViewById<ImageView>(R.id.productImageView)) {
                // Clearing the Glide target cancels a pending load, so it cannot land in this view
                // after the holder shows another item.
                Glide.with(
                    context.applicationContext
                ).clear(this)
            }
        }
    }
}
