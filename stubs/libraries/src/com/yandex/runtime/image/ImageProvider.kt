// Stand-in for the Yandex MapKit runtime (com.yandex.runtime.image.ImageProvider), which no registry serves here.
package com.yandex.runtime.image

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

/** Supplies the picture of a placemark or cluster icon. */
abstract class ImageProvider {

    abstract fun getImage(): Bitmap

    companion object {
        /** The picture of a drawable resource, drawn when asked for. */
        @JvmStatic
        fun fromResource(context: Context, resourceId: Int): ImageProvider = object : ImageProvider() {
            override fun getImage(): Bitmap = ContextCompat.getDrawable(context, resourceId)!!.toBitmap()
        }
    }
}
