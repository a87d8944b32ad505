// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.Animation), which no registry serves here.
package com.yandex.mapkit

/** How a camera move is animated; duration in seconds. The stand-in's map view draws no animation. */
class Animation(val type: Type, val duration: Float) {

    enum class Type { SMOOTH }
}
