/*
 * A cart counter with an add button and minus and plus buttons. A click changes count locally at
 * once, shows a spinner and reports the new count through onCountChanged. The views are refreshed
 * only when isLoading is set back to false, either directly or through bind. count, previousCount
 * and atMaxCount are shared between the click handlers and the isLoading observer, which together
 * decide which buttons are shown and enabled.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.checkout.ChangeDirection
import kotlin.properties.Delegates
import product.ProductInfo
import ru.sysavik.express.android.R

class CartCounterView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var count: Int = 0
    private var maxCount: Int = 0
    private var onLoadingClick: (() -> Unit)? = null
    var onAddOverride: (() -> Unit)? = null
    /**
     * When true, add and plus clicks call onAddOverride instead of changing count.
     */
    private var hasAddOverride: Boolean = false
    /**
     * Holds the count from before the last click, so the add button stays visible while the first
     * add loads, going from 0 to 1.
     */
    private var previousCount: Int = 0
    /**
     * Recomputed in bind and updateCounter. When true, add and plus clicks call onLoadingClick
     * instead of incrementing.
     */
    private var atMaxCount: Boolean = false

    private var pricePerUnit = 1.0

    var onCountChanged: (count: Int, type: ChangeDirection) -> Unit = { _, _ -> }
    var priceFormatter: (Double) -> String = { "" }

    private var productInfo: ProductInfo? = null

    init {
        inflate(context, R.layout.view_cart_counter, this)
        findViewById<ImageView>(R.id.minusImageView).setOnClickListener { onDecrementClicked() }
        findViewById<LoadingButton>(R.id.addToCartButton).setOnClickListener { onAddClicked() }
        findViewById<ImageView>(R.id.plusImageView).setOnClickListener { onIncrementClicked() }
    }

    /**
     * Only stores the value; the text updates on the next refresh triggered by isLoading becoming
     * false.
     */
    fun setCount(count: Int) {
        this.count = count
    }

    fun bind(
            pricePerUnit: Double,
            count: Int,
            maxCount: Int,
            isLoading: Boolean,
            priceFormatter: (Double) -> String,
            onLoadingClick: (() -> Unit)? = null,
            hasAdd: Boolean,
            productInfo: ProductInfo?
    ) {
        // A price of zero or less becomes 1.0, so count text then shows the formatted count
        // itself.
        this.pricePerUnit =
                if (pricePerUnit > 0) pricePerUnit else 1.0
        this.priceFormatter = priceFormatter
        this.maxCount = maxCount
        this.count = count
        this.productInfo = productInfo
        // Fields are assigned before isLoading because the observer reads count, maxCount,
        // productInfo and priceFormatter.
        this.isLoading = isLoading
        this.onLoadingClick = onLoadingClick
        this.hasAddOverride = hasAdd
        // The gray plus background may be replaced by updateCounter, which restores it again when
        // the maximum is reached.
        if (this.count >= this.maxCount) {
            findViewById<ImageView>(R.id.plusImageView).setBackgroundResource(R.drawable.ic_plus_gray_32)
        }
        atMaxCount = this.count >= this.maxCount

        // A missing product or weightPrice counts as -1 and hides the row. The text shows weight,
        // not weightPrice.
        if ((productInfo?.weightPrice ?: -1) < 0)
            findViewById<TextView>(R.id.priceForOneKgTextView).visibility = View.GONE
        else {
            val priceForOneKgTextView = findViewById<TextView>(R.id.priceForOneKgTextView)
            priceForOneKgTextView.visibility = View.VISIBLE
            priceForOneKgTextView.text =
                    context.getString(R.string.catalog_price_for_weight, productInfo?.weight.toString())
        }
    }

    /**
     * The observer runs on every assignment, including the same value, so setting false always
     * refreshes the counter.
     */
    var isLoading: Boolean by Delegates.observable(false) { _, _, isLoading ->
        if (!isLoading) {
            findViewById<ProgressBar>(R.id.incrementProductProgressBar).visibility = View.GONE
            findViewById<ProgressBar>(R.id.decrementProductProgressBar).visibility = View.GONE
            findViewById<LoadingButton>(R.id.addToCartButton).isLoading = false
            updateCounter()
        }

        findViewById<LoadingButton>(R.id.addToCartButton).visibility =
                if (count == 0 && !isLoading || count == 1 && previousCount == 0 && isLoading) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        findViewById<ImageView>(R.id.minusImageView).isEnabled = count > 0 && !isLoading
        findViewById<ImageView>(R.id.plusImageView).isEnabled = !isLoading
    }

    private fun onAddClicked() {
        if (!atMaxCount) {
            if (hasAddOverride) {
                onAddOverride?.invoke()
            } else {
                findViewById<LoadingButton>(R.id.addToCartButton).isLoading = true

                previousCount = count
                count += 1
                onCountChanged.invoke(count, ChangeDirection.INCREMENT)
            }
        } else onLoadingClick?.invoke()
    }

    private fun onDecrementClicked() {
        // There is no lower-bound check here; the observer disables minus when count is 0 or while
        // loading.
        findViewById<ProgressBar>(R.id.decrementProductProgressBar).visibility = View.VISIBLE

        previousCount = count
        count -= 1
        onCountChanged.invoke(count, ChangeDirection.DECREMENT)
    }

    private fun onIncrementClicked() {
        if (!atMaxCount) {
            if (hasAddOverride) {
                onAddOverride?.invoke()
            } else {
                findViewById<ProgressBar>(R.id.incrementProductProgressBar).visibility =
                        View.VISIBLE
                previousCount = count
                count += 1
                onCountChanged.invoke(count, ChangeDirection.INCREMENT)
            }
        } else onLoadingClick?.invoke()
    }


    private fun updateCounter() {
        // The count text shows the formatted total, for example count 3 at 0.5 per unit gives
        // priceFormatter(1.5).
        findViewById<TextView>(R.id.countTextView).text = priceFormatter(count * pricePerUnit)
        findViewById<TextView>(R.id.priceCounterTextView).text =
                context.getString(R.string.catalog_price_counter_view, (count * (productInfo?.price ?: 0)).toString())

        val hasCount = count > 0
        findViewById<ImageView>(R.id.minusImageView).isActivated = !isLoading && hasCount
        findViewById<ImageView>(R.id.plusImageView).setBackgroundResource(
                if (hasCount) R.drawable.ripple_ic_plus_white_32 else R.drawable.ripple_ic_plus_gray_32
        )
        // At or above maxCount the gray icon replaces the ripple background, and atMaxCount
        // redirects further increments.
        if (count >= maxCount)
            findViewById<ImageView>(R.id.plusImageView).setBackgroundResource(R.drawable.ic_plus_gray_32)

        atMaxCount = count >= maxCount
    }
}
