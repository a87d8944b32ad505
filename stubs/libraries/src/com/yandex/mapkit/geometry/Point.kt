// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.geometry.Point), which no registry serves here.
package com.yandex.mapkit.geometry

/** A place on the globe in degrees. */
class Point(val latitude: Double, val longitude: Double)
