// Stand-in for the Yandex MapKit runtime (com.yandex.runtime.image.ImageProvider), which no registry serves here.
package com.yandex.runtime.image

import android.graphics.Bitmap

/** Supplies the picture of a placemark or cluster icon. */
abstract class ImageProvider {

    abstract fun getImage(): Bitmap
}
