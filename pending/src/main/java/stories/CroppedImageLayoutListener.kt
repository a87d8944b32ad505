package stories

import android.graphics.Bitmap
import android.view.View

import bitmaps.CenterCropTransform

import caching.CacheStrategy

import com.bumptech.glide.Glide

import imaging.ImageTransformation

import kotlinx.android.synthetic.main.stories_fragment.*

import ru.sysavik.client.entity.stories.SubStoriesData

/**
 * Like ImageLoadLayoutListener, this loads after the first layout, but requests the preloaded
 * cache strategy used for stories without a link.
 */
internal class CroppedImageLayoutListener(
    private val fragment: StoriesFragment,
    private val story: SubStoriesData,
    private val holder: ImageTransformation<Bitmap>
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
        // This listener also fires at most once per registration, because it removes itself before
        // loading.
        view.removeOnLayoutChangeListener(this)
        Glide.with(fragment.requireContext())
            .load(story.storyImageUrl)
            .g(CacheStrategy.PRELOADED)
            .g0(CenterCropTransform(), holder)
            .into(fragment.mainImageView)
    }
}
