package app.images

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Hides an adult product's picture from a guest: the image is covered with a solid grey.
 */
class AdultImageTransformation : BitmapTransformation() {

    /**
     * The source pixels are never read, so nothing of the picture survives. The result has the
     * source's size from the pool, and outWidth and outHeight are ignored.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        Canvas(result).drawColor(Color.LTGRAY)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Glide adds these bytes to the disk cache key, so grey results are cached apart from
        // untransformed ones.
        messageDigest.update(ID.toByteArray())
    }

    /**
     * The class has no state, so all instances are equal and share one hash. Glide's memory cache
     * therefore treats them as one transformation.
     */
    override fun equals(other: Any?): Boolean = other is AdultImageTransformation

    override fun hashCode(): Int = ID.hashCode()

    private companion object {
        const val ID = "app.images.AdultImageTransformation"
    }
}
