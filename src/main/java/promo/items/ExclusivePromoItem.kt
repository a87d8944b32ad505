/*
 * Turns one promotion preview into a FastAdapter list row with a description, a rounded, still
 * image and four corner markers. The item supplies the layout and view type, and getViewHolder
 * builds the holder. The holder's bindView fills the row and unbindView empties it again. Markers
 * go through the item's own MarkerPresenter, so bind and unbind for the same item share that
 * presenter's state.
 */
package promo.items

import android.view.View
import app.image.glideWith
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.google.android.material.card.MaterialCardView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import kotlinx.android.synthetic.main.promo_item_promo_exclusive.view.*
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import ru.sysavik.client.entity.promo.PromotionPreviewData
import ru.sysavik.express.android.R
import com.bumptech.glide.load.resource.gif.GifOptions
import ui.markers.MarkerPresenter
import ui.util.dpToPxRounded

class ExclusivePromoItem(model: PromotionPreviewData) : ModelAbstractItem<PromotionPreviewData, ExclusivePromoItem.ExclusivePromoViewHolder>(model) {
    private val layoutResId = R.layout.promo_item_promo_exclusive
    /**
     * The view type reuses the layout id, so every ExclusivePromoItem shares one type and its
     * holders are recycled only among rows with that id.
     */
    private val typeId = R.layout.promo_item_promo_exclusive
    /**
     * Each item gets its own presenter, and both bindView and unbindView reach it through the
     * item, so reset acts on the presenter that showed the markers.
     */
    val markerBinder = MarkerPresenter()

    override val layoutRes: Int get() = layoutResId
    override val type: Int get() = typeId
    override fun getViewHolder(v: View) = ExclusivePromoViewHolder(v)

    class ExclusivePromoViewHolder(itemView: View) : FastAdapter.ViewHolder<ExclusivePromoItem>(itemView) {
        override fun bindView(item: ExclusivePromoItem, payloads: List<Any>) = with(itemView) {
            descriptionTextView.text = item.model.description

            // The big image wins when present; if imageBig is null, the plain image URL is loaded
            // instead.
            val imageUrl = item.model.imageBig ?: item.model.image
            // The same radius on all four corners gives an evenly rounded crop, and
            // DISABLE_ANIMATION keeps animated sources as a still frame.
            mainImageView.glideWith()
                .load(imageUrl)
                .transform(CenterCrop(), GranularRoundedCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius))
                .set(GifOptions.DISABLE_ANIMATION, true)
                .into(mainImageView)

            val markers = item.model.markers
            val markerTextViewTopLeft = markerExclusiveTextViewTopLeft
            val markerTextViewTopRight = markerExclusiveTextViewTopRight
            val markerTextViewBottomLeft = markerExclusiveTextViewBottomLeft
            val markerTextViewBottomRight = markerExclusiveTextViewBottomRight
            // getDimension returns pixels as a float, and toInt truncates it, so 150.75 becomes
            // 150 before it reaches the presenter.
            val width = context.resources.getDimension(R.dimen.promo_exclusive_item_image_width).toInt()

            item.markerBinder.showMarkers(markers, markerTextViewTopLeft, markerTextViewTopRight, markerTextViewBottomLeft, markerTextViewBottomRight, width)
        }

        override fun unbindView(item: ExclusivePromoItem) {
            with(itemView) {
                // Clearing the request stops a load that is still pending from landing in this
                // view once it is reused for another row.
                context.applicationContext.glideWith().clear(mainImageView)
                descriptionTextView.text = ""
                (markerExclusiveTextViewTopLeft.parent as MaterialCardView).visibility = View.GONE
                (markerExclusiveTextViewTopRight.parent as MaterialCardView).visibility = View.GONE
                (markerExclusiveTextViewBottomLeft.parent as MaterialCardView).visibility = View.GONE
                (markerExclusiveTextViewBottomRight.parent as MaterialCardView).visibility = View.GONE
                // The marker views are hidden above, but the presenter's own state is cleared only
                // here.
                item.markerBinder.reset()
            }
        }
    }

    private companion object {
        /**
         * The radius is computed once for the class and shared by every bind.
         */
        val cornerRadius = dpToPxRounded(12).toFloat()
    }
}
