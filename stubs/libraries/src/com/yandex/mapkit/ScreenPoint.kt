// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.ScreenPoint), which no registry serves here.
package com.yandex.mapkit

/** A point on the map view in pixels from its top-left corner. */
class ScreenPoint(val x: Float, val y: Float)
