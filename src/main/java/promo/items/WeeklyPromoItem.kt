/*
 * Shows a weekly promotion preview as a FastAdapter row. The description, an image cropped with
 * rounded corners and no animation, and four corner markers are placed by bindView. unbindView
 * removes them again when the holder is released. The item's MarkerPresenter lasts as long as the
 * model does, which lets unbind reset what bind displayed.
 */
package promo.items

import android.view.View
import app.image.glideWith
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.google.android.material.card.MaterialCardView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import kotlinx.android.synthetic.main.promo_item_promo_weekly.view.*
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import ru.sysavik.client.entity.promo.PromotionPreviewData
import ru.sysavik.express.android.R
import com.bumptech.glide.load.resource.gif.GifOptions
import ui.markers.MarkerPresenter
import ui.util.dpToPxRounded

class WeeklyPromoItem(model: PromotionPreviewData) : ModelAbstractItem<PromotionPreviewData, WeeklyPromoItem.WeeklyPromoViewHolder>(model) {
    private val layoutResId = R.layout.promo_item_promo_weekly
    /**
     * Because the type and the layout id are equal, weekly rows recycle only holders inflated from
     * this layout.
     */
    private val typeId = R.layout.promo_item_promo_weekly
    /**
     * The presenter belongs to the item, not the holder, so the state it holds moves with the
     * model.
     */
    val markerBinder = MarkerPresenter()

    override val layoutRes: Int get() = layoutResId
    override val type: Int get() = typeId
    override fun getViewHolder(v: View) = WeeklyPromoViewHolder(v)

    class WeeklyPromoViewHolder(itemView: View) : FastAdapter.ViewHolder<WeeklyPromoItem>(itemView) {

        override fun bindView(item: WeeklyPromoItem, payloads: List<Any>) = with(itemView) {
            descriptionWeeklyTextView.text = item.model.description

            // Unlike the other two promo items, this one prefers imageWide; when imageWide is
            // null, it falls back to image.
            val imageUrl = item.model.imageWide ?: item.model.image
            // All four corners use cornerRadius, and a still frame replaces any animation.
            mainImageWeeklyView.glideWith()
                .load(imageUrl)
                .transform(CenterCrop(), GranularRoundedCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius))
                .set(GifOptions.DISABLE_ANIMATION, true)
                .into(mainImageWeeklyView)

            val markers = item.model.markers
            val markerTextViewTopLeft = markerWeeklyTextViewTopLeft
            val markerTextViewTopRight = markerWeeklyTextViewTopRight
            val markerTextViewBottomLeft = markerWeeklyTextViewBottomLeft
            val markerTextViewBottomRight = markerWeeklyTextViewBottomRight
            // The width comes from the weekly dimension, and toInt drops the fractional pixels, so
            // 310.5 becomes 310.
            val width = context.resources.getDimension(R.dimen.promo_weekly_item_image_width).toInt()

            item.markerBinder.showMarkers(markers, markerTextViewTopLeft, markerTextViewTopRight, markerTextViewBottomLeft, markerTextViewBottomRight, width)
        }

        override fun unbindView(item: WeeklyPromoItem) {
            with(itemView) {
                // The pending request is cancelled so that a late result cannot overwrite this
                // view after reuse.
                context.applicationContext.glideWith().clear(mainImageWeeklyView)
                descriptionWeeklyTextView.text = ""
                (markerWeeklyTextViewTopLeft.parent as MaterialCardView).visibility = View.GONE
                (markerWeeklyTextViewTopRight.parent as MaterialCardView).visibility = View.GONE
                (markerWeeklyTextViewBottomLeft.parent as MaterialCardView).visibility = View.GONE
                (markerWeeklyTextViewBottomRight.parent as MaterialCardView).visibility = View.GONE
                // Resetting after the cards are hidden clears the presenter, so the next bind
                // starts clean.
                item.markerBinder.reset()
            }
        }
    }

    private companion object {
        /**
         * The radius is set up once and reused for every bind of this class.
         */
        val cornerRadius = dpToPxRounded(12).toFloat()
    }
}
