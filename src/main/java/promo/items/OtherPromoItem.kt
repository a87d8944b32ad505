/*
 * Puts a promotion preview into the list using the "other" layout. bindView sets the text, loads
 * the larger image with cropping, rounded corners and no animation, and hands the four marker
 * views to a MarkerPresenter. unbindView undoes each of these steps, so a recycled holder starts
 * from an empty row. The item owns the presenter, which links the two calls for the same model.
 */
package promo.items

import android.view.View
import app.image.glideWith
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.google.android.material.card.MaterialCardView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import kotlinx.android.synthetic.main.promo_item_promo_other.view.*
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import ru.sysavik.client.entity.promo.PromotionPreviewData
import ru.sysavik.express.android.R
import com.bumptech.glide.load.resource.gif.GifOptions
import ui.markers.MarkerPresenter
import ui.util.dpToPxRounded

/**
 * Same binding as the exclusive item but with the "other" layout, view ids and width dimension.
 */
class OtherPromoItem(model: PromotionPreviewData) : ModelAbstractItem<PromotionPreviewData, OtherPromoItem.OtherPromoViewHolder>(model) {
    private val layoutResId = R.layout.promo_item_promo_other
    /**
     * The type equals the layout id, so FastAdapter pools these holders separately from items
     * whose type is a different layout id.
     */
    private val typeId = R.layout.promo_item_promo_other
    /**
     * Bind and unbind both reach this presenter through the item, so a reset clears the same
     * instance that placed the markers.
     */
    val markerBinder = MarkerPresenter()

    override val layoutRes: Int get() = layoutResId
    override val type: Int get() = typeId
    override fun getViewHolder(v: View) = OtherPromoViewHolder(v)

    class OtherPromoViewHolder(itemView: View) : FastAdapter.ViewHolder<OtherPromoItem>(itemView) {

        override fun bindView(item: OtherPromoItem, payloads: List<Any>) = with(itemView) {
            descriptionOtherTextView.text = item.model.description

            // imageBig is preferred; when it is null, the plain image is used.
            val imageUrl = item.model.imageBig ?: item.model.image
            // DISABLE_ANIMATION keeps an animated source as a still frame, and one radius rounds
            // all four corners.
            mainImageOtherView.glideWith()
                .load(imageUrl)
                .transform(CenterCrop(), GranularRoundedCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius))
                .set(GifOptions.DISABLE_ANIMATION, true)
                .into(mainImageOtherView)

            val markers = item.model.markers
            val markerTextViewTopLeft = markerOtherTextViewTopLeft
            val markerTextViewTopRight = markerOtherTextViewTopRight
            val markerTextViewBottomLeft = markerOtherTextViewBottomLeft
            val markerTextViewBottomRight = markerOtherTextViewBottomRight
            // The pixel dimension is truncated by toInt, so 200.6 would be passed on as 200.
            val width = context.resources.getDimension(R.dimen.promo_other_item_image_width).toInt()

            item.markerBinder.showMarkers(markers, markerTextViewTopLeft, markerTextViewTopRight, markerTextViewBottomLeft, markerTextViewBottomRight, width)
        }

        override fun unbindView(item: OtherPromoItem) {
            with(itemView) {
                // Clearing cancels any pending load, so an old image cannot appear after the
                // holder is rebound.
                context.applicationContext.glideWith().clear(mainImageOtherView)
                descriptionOtherTextView.text = ""
                (markerOtherTextViewTopLeft.parent as MaterialCardView).visibility = View.GONE
                (markerOtherTextViewTopRight.parent as MaterialCardView).visibility = View.GONE
                (markerOtherTextViewBottomLeft.parent as MaterialCardView).visibility = View.GONE
                (markerOtherTextViewBottomRight.parent as MaterialCardView).visibility = View.GONE
                item.markerBinder.reset()
            }
        }
    }

    private companion object {
        /**
         * One radius, computed once per class, is shared by every row.
         */
        val cornerRadius = dpToPxRounded(12).toFloat()
    }
}
