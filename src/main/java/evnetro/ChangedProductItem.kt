/*
 * Binds one ReplacedProduct to a list row, and its state picks the name and status colours, the
 * card background, the arrow and overlay visibility, and whether the substitute block is shown.
 * The optional SubstituteProduct passed in fills that block. When it is null, the block still
 * turns visible for the matching states, but its views keep whatever they last held. bindView
 * starts Glide image loads for the product and the substitute, and unbindView clears both so a
 * recycled holder does not keep them.
 */
package evnetro

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import formatting.toImageUrl
import com.bumptech.glide.Glide
import com.mikepenz.fastadapter.items.ModelAbstractItem
import replacement.ui.describeAmount
import replacement.ui.describeChange
import orders.replacement.SubstituteProduct
import kotlinx.android.synthetic.main.products_replacement_item_changed_product.view.*
import ru.sysavik.client.entity.replacement.ReplacedProduct
import ui.util.dpToPx
import kotlin.math.roundToInt
import ru.sysavik.express.android.R

class ChangedProductItem(
    model: ReplacedProduct,
    private val replacement: SubstituteProduct?
) : ModelAbstractItem<ReplacedProduct, ChangedProductItem.ChangedProductViewHolder>(model) {

    override fun getViewHolder(v: View): ChangedProductViewHolder {
        return ChangedProductViewHolder(v)
    }

    /**
     * Derived from the model's hashCode, so two items wrapping equal models get the same
     * identifier, which FastAdapter uses to tell items apart.
     */
    override var identifier: Long = model.hashCode().toLong()

    override val layoutRes: Int = R.layout.products_replacement_item_changed_product

    /**
     * Reusing the layout id as the view type means rows of this class are recycled only among
     * themselves.
     */
    override val type: Int = R.layout.products_replacement_item_changed_product

    override fun bindView(holder: ChangedProductViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.itemView.apply {
            productNameTextView.text = model.name

            // Only NOT_AVAILABLE and NOT_ADDED dim the name; every other state uses full black.
            val nameColor = when (model.state) {
                ReplacedProduct.ProductState.NOT_AVAILABLE,
                ReplacedProduct.ProductState.NOT_ADDED -> R.color.black_60
                else -> R.color.black_100
            }
            productNameTextView.setTextColor(ContextCompat.getColor(context, nameColor))
            statusTextView.text =
                model.state.describeChange(context, model.unit)
            // States not listed map to null, and then the status text keeps the colour the
            // recycled view last had.
            val statusColor = when (model.state) {
                ReplacedProduct.ProductState.CHANGED_WEIGHT,
                ReplacedProduct.ProductState.CHANGED_AMOUNT,
                ReplacedProduct.ProductState.NOT_AVAILABLE -> {
                    R.color.orange
                }
                ReplacedProduct.ProductState.NOT_ADDED,
                ReplacedProduct.ProductState.DECLINED -> {
                    R.color.black_60
                }
                ReplacedProduct.ProductState.ADDED_WITH_REPLACEMENT,
                ReplacedProduct.ProductState.NOT_REPLACED -> {
                    R.color.green_60
                }
                else -> null
            }
            if (statusColor != null) {
                statusTextView.setTextColor(
                    ContextCompat.getColor(context, statusColor)
                )
            }
            // The picture is turned into a URL only when present.
            Glide.with(context)
                .load(model.picture?.let { it.toImageUrl() })
                .into(productImageView)

            // Only ADDED_WITH_REPLACEMENT uses the drawable with rounded top corners; every other
            // state rounds all corners.
            contentLayout.background = if (model.state == ReplacedProduct.ProductState.ADDED_WITH_REPLACEMENT) {
                ContextCompat.getDrawable(context, R.drawable.rectangle_top_corners_18_black_5)
            } else {
                ContextCompat.getDrawable(context, R.drawable.rectangle_corners_18_black_5)
            }

            arrowImageView.visibility =
                if (model.state == ReplacedProduct.ProductState.NOT_ADDED) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            // The sale badge is never shown for this item.
            saleImageView.visibility = View.GONE

            // The overlay covers the row for DECLINED and NOT_ADDED only.
            blurView.visibility = if (model.state == ReplacedProduct.ProductState.DECLINED ||
                model.state == ReplacedProduct.ProductState.NOT_ADDED
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // NOT_REPLACED shows the block even with an empty replacements list, while
            // ADDED_WITH_REPLACEMENT needs at least one entry. For example, ADDED_WITH_REPLACEMENT
            // with no replacements gives false.
            val showReplacement = (model.replacements.isNotEmpty() &&
                model.state == ReplacedProduct.ProductState.ADDED_WITH_REPLACEMENT) ||
                model.state == ReplacedProduct.ProductState.NOT_REPLACED

            replacementGroup.visibility = if (showReplacement) View.VISIBLE else View.GONE

            // Each replacement?.let is skipped when no substitute was passed, leaving those views
            // unchanged.
            if (showReplacement) {
                replacement?.let {
                    replacementNameTextView.text = it.name
                }
                replacement?.let {
                    Glide
                        .with(context)
                        .load(it.picture?.let { picture -> picture.toImageUrl() })
                        .into(replacementImageView)
                    // Clears the substitute's sale badge on every bind where a substitute exists.
                    replacementSaleImageView.setImageDrawable(null)
                }

                replacement?.let {
                    replacementValueTextView.text =
                        it.describeAmount(context, it.actualAmount)
                }

                // Bottom padding drops to 0 while the substitute block is visible and returns to
                // the 16dp value otherwise, so both branches must set it on recycled views.
                contentLayout.setPadding(
                    contentLayout.paddingLeft,
                    contentLayout.paddingTop,
                    contentLayout.paddingRight,
                    0
                )
            } else {
                contentLayout.setPadding(
                    contentLayout.paddingLeft,
                    contentLayout.paddingTop,
                    contentLayout.paddingRight,
                    bottomPaddingPx
                )
            }
        }
    }

    /**
     * Cancels both image requests so a recycled row does not receive this item's images later.
     */
    override fun unbindView(holder: ChangedProductViewHolder) {
        holder.itemView.apply {
            Glide.with(context).clear(productImageView)
            Glide.with(context).clear(replacementImageView)
        }
    }

    class ChangedProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * Computed once for all instances; 16dp is converted to pixels and rounded to the nearest
         * whole pixel.
         */
        private val bottomPaddingPx = dpToPx(16F).roundToInt()
    }
}
