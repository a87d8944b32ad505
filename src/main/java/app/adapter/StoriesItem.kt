/*
 * Shows a story as a preview image with cropped, rounded corners and the story's name underneath.
 * A story that has been played gets the "shown" border when it is bound. The default border is
 * restored only in unbindView, so a row depends on that reset before it shows an unplayed story.
 * The corner radius is computed once and shared by all holders.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import ru.sysavik.client.entity.stories.Stories
import ru.sysavik.express.android.R
import ui.util.dpToPxRounded

class StoriesItem(stories: Stories) :
    ModelAbstractItem<Stories, StoriesItem.StoriesViewHolder>(stories) {

    override val layoutRes: Int
        get() = R.layout.catalog_item_stories
    override val type: Int
        get() = R.layout.catalog_item_stories

    override fun getViewHolder(v: View) = StoriesViewHolder(v)

    class StoriesViewHolder(itemView: View) : FastAdapter.ViewHolder<StoriesItem>(itemView) {

        override fun bindView(item: StoriesItem, payloads: List<Any>) {
            val model = item

            val view = itemView.findViewById<ImageView>(R.id.mainImageView)

            // CenterCrop runs first so the image fills the view, and RoundedCorners then rounds
            // the cropped result.
            Glide.with(view)
                .load(model.model.storyPreviewImage)
                .transform(CenterCrop(), RoundedCorners(cornerRadius))
                .into(view)

            itemView.findViewById<TextView>(R.id.textView).text = model.model.storyName

            val imageLayout = itemView.findViewById<ConstraintLayout>(R.id.imageLayout)
            // There is no else branch, so an unplayed story keeps the default border that
            // unbindView puts back.
            if (model.model.hasPlayed) {
                imageLayout.background = ContextCompat.getDrawable(
                    imageLayout.context,
                    R.drawable.catalog_shown_shape_border
                )
            }
        }

        override fun unbindView(item: StoriesItem) {
            itemView.findViewById<ImageView>(R.id.mainImageView).let {
                // Clearing cancels a pending preview load and detaches the image before the view
                // is reused.
                Glide.with(it.context.applicationContext).clear(it)
            }
            val imageLayout = itemView.findViewById<ConstraintLayout>(R.id.imageLayout)
            // Restoring the default border here undoes the played marker set in bindView.
            imageLayout.background = ContextCompat.getDrawable(
                imageLayout.context,
                R.drawable.catalog_shape_border
            )
        }

        companion object {
            /**
             * 18 is converted by dpToPxRounded once, when the companion is first used, not on each
             * bind.
             */
            private val cornerRadius = dpToPxRounded(18)
        }
    }
}
