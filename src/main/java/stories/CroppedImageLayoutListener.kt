/*
 * Defers a story image load until its image view has been laid out. On the first layout change the
 * listener unregisters itself, and Glide then loads the story's image URL into the fragment's main
 * image. The image is center-cropped, passed through the given transformation, and cached at every
 * disk level.
 */
package stories

import android.graphics.Bitmap
import android.view.View

import com.bumptech.glide.load.resource.bitmap.CenterCrop

import com.bumptech.glide.load.engine.DiskCacheStrategy

import com.bumptech.glide.Glide

import com.bumptech.glide.load.Transformation

import kotlinx.android.synthetic.main.stories_fragment.*

import ru.sysavik.client.entity.stories.SubStoriesData

internal class CroppedImageLayoutListener(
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
        // Unregistering first makes this a one-shot load; otherwise every later layout pass would
        // start the same request again.
        view.removeOnLayoutChangeListener(this)
        Glide.with(fragment.requireContext())
            .load(story.storyImageUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(CenterCrop(), holder)
            .into(fragment.mainImageView)
    }
}
