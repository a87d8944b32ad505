// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.geometry.BoundingBoxHelper), which no registry serves here.
package com.yandex.mapkit.geometry

object BoundingBoxHelper {

    /** The bounds of a single point: a box whose two corners are that point. */
    @JvmStatic
    fun getBounds(point: Point): BoundingBox = BoundingBox(point, point)
}
