// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.geometry.Geometry), which no registry serves here.
package com.yandex.mapkit.geometry

/** One shape of a geo object or a search area: a point or a box. */
class Geometry private constructor(val point: Point?, val boundingBox: BoundingBox?) {

    internal val center: Point
        get() = point ?: boundingBox!!.center

    companion object {
        @JvmStatic
        fun fromPoint(point: Point) = Geometry(point, null)

        @JvmStatic
        fun fromBoundingBox(boundingBox: BoundingBox) = Geometry(null, boundingBox)
    }
}
