// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.MapKitFactory), which no registry serves here.
package com.yandex.mapkit

/**
 * The SDK's process-wide entry point. The stand-in renders no tiles and loads nothing, so start and
 * stop only record whether a screen with a map is in the foreground.
 */
class MapKitFactory private constructor() {

    var isStarted = false
        private set

    fun onStart() {
        isStarted = true
    }

    fun onStop() {
        isStarted = false
    }

    companion object {
        private val instance = MapKitFactory()

        @JvmStatic
        fun getInstance(): MapKitFactory = instance
    }
}
