// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.map.CameraPosition), which no registry serves here.
package com.yandex.mapkit.map

import com.yandex.mapkit.geometry.Point

/** Where the camera looks: the target point, zoom level, azimuth and tilt in degrees. */
class CameraPosition(val target: Point, val zoom: Float, val azimuth: Float, val tilt: Float)
