// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.map.CameraUpdateSource), which no registry serves here.
package com.yandex.mapkit.map

/** Who moved the camera: the app through Map.move (the stand-in's map view takes no gestures). */
enum class CameraUpdateSource { APPLICATION }
