// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.ScreenRect), which no registry serves here.
package com.yandex.mapkit

/** A rectangle on the map view in pixels. */
class ScreenRect(val topLeft: ScreenPoint, val bottomRight: ScreenPoint)
