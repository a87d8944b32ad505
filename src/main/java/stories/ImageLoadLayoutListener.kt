/*
 * Runs one story image load after its image view's next layout change, then stops listening. The
 * image is center-cropped, then passed through the supplied transformation, using Glide's default
 * disk caching. The fragment uses it for stories that have a link.
 */
package stories

import android.graphics.Bitmap
import android.view.View

import com.bumptech.glide.load.resource.bitmap.CenterCrop

import com.bumptech.glide.Glide

import com.bumptech.glide.load.Transformation

import kotlinx.android.synthetic.main.stories_fragment.*

import ru.sysavik.client.entity.stories.SubStoriesData

internal class ImageLoadLayoutListener(
    private val fragment: StoriesFragment,
    private val story: SubStoriesData,
    private val holder: Transformation<Bitmap>
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removed before loading so later layout passes do not reload the image.
        view.removeOnLayoutChangeListener(this)
        Glide
            .with(fragment.requireContext())
            .load(story.storyImageUrl)
            .transform(CenterCrop(), holder)
            .into(fragment.mainImageView)
    }
}
