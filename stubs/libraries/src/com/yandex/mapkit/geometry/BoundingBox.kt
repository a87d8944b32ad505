// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.geometry.BoundingBox), which no registry serves here.
package com.yandex.mapkit.geometry

/** A latitude/longitude box given by its south-west and north-east corners. */
class BoundingBox(val southWest: Point, val northEast: Point) {

    internal val center: Point
        get() = Point(
            (southWest.latitude + northEast.latitude) / 2,
            (southWest.longitude + northEast.longitude) / 2
        )
}
