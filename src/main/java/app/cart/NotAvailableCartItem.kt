/*
 * Shows a cart entry whose product is unavailable, with its image, name and price description, and
 * passes user actions to three replaceable listener properties. The row can be swiped. Its view
 * holder exposes contentLayout as the part CartSwipeCallback moves to reveal the remove label,
 * which this item hides at bind time. Unbinding returns the layout to zero offset and cancels the
 * image load, so recycled rows start clean.
 */
package app.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.mikepenz.fastadapter.swipe.IDrawerSwipeableViewHolder
import com.mikepenz.fastadapter.swipe.ISwipeable
import java.util.UUID
import formatting.showPriceDescription
import formatting.toImageUrlWithHost
import ru.sysavik.client.entity.cart.Cart
import ru.sysavik.express.android.R

class NotAvailableCartItem(
    model: Cart
) : ModelAbstractItem<Cart, NotAvailableCartItem.NotAvailableCartViewHolder>(model), ISwipeable {
    /**
     * A random value per instance, so a newly built item for the same cart never matches an
     * earlier one in the adapter.
     */
    override var identifier: Long = UUID.randomUUID().hashCode().toLong()

    override val layoutRes = R.layout.cart_item_not_available
    override val type = R.layout.cart_item_not_available
    override val isSwipeable = true

    override fun getViewHolder(v: View) = NotAvailableCartViewHolder(v)

    /**
     * The three listeners default to no-op objects, so an unset action does nothing.
     */
    var swipeRemoveListener: (NotAvailableCartItem) -> Unit = NoOpSwipeListener
    var removeNotAvailableListener: (NotAvailableCartItem) -> Unit = NoOpRemoveListener
    var replaceListener: (NotAvailableCartItem, String) -> Unit = NoOpReplaceListener

    object NoOpSwipeListener : (NotAvailableCartItem) -> Unit {
        override fun invoke(p1: NotAvailableCartItem) {}
    }

    object NoOpRemoveListener : (NotAvailableCartItem) -> Unit {
        override fun invoke(p1: NotAvailableCartItem) {}
    }

    object NoOpReplaceListener : Function2<NotAvailableCartItem, String, Unit> {
        override fun invoke(p1: NotAvailableCartItem, p2: String) {}
    }

    class NotAvailableCartViewHolder(itemView: View) : FastAdapter.ViewHolder<NotAvailableCartItem>(itemView),
        IDrawerSwipeableViewHolder {

        companion object {
            const val DEFAULT_OFFSET = 0
        }

        private val contentLayout = itemView.findViewById<ConstraintLayout>(R.id.contentLayout)

        override fun bindView(item: NotAvailableCartItem, payloads: List<Any>) {
            val cart = item.model

            with(itemView) {
                val productImageView = findViewById<ImageView>(R.id.productImageView)
                Glide.with(productImageView)
                    .load(cart.product.picture.toImageUrlWithHost())
                    .into(productImageView)

                findViewById<TextView>(R.id.productNameTextView).text = cart.name
                findViewById<TextView>(R.id.pieceOrGrammarPriceTextView)
                    .showPriceDescription(cart)

                // Hidden on each bind; CartSwipeCallback shows it only while the content is
                // shifted.
                findViewById<TextView>(R.id.removeNotAvailableTextView).isVisible = false
                findViewById<TextView>(R.id.removeNotAvailableTextView).setOnClickListener {
                    item.removeNotAvailableListener(item)
                }
                // The replace button calls replaceListener with the replace label's current text.
                findViewById<TextView>(R.id.replaceButton).setOnClickListener {
                    item.replaceListener(item, findViewById<TextView>(R.id.replaceTextView).text.toString())
                }
            }
        }

        /**
         * This is the view CartSwipeCallback translates, leaving the remove label behind it
         * visible.
         */
        override val swipeableView: View
            get() = contentLayout

        override fun unbindView(item: NotAvailableCartItem) {
            // Without this reset, a recycled holder would appear still swiped open.
            itemView.findViewById<ConstraintLayout>(R.id.contentLayout).translationX = 0f

            val productImageView = itemView.findViewById<ImageView>(R.id.productImageView)
            // Clearing the request stops a pending load from landing in the view after it is
            // rebound.
            Glide.with(productImageView.context.applicationContext).clear(productImageView)
        }
    }
}
