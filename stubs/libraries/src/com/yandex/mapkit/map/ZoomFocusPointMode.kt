// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.map.ZoomFocusPointMode), which no registry serves here.
package com.yandex.mapkit.map

enum class ZoomFocusPointMode { AFFECTS_ALL_GESTURES }
