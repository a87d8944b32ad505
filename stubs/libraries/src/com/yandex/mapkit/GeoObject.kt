// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.GeoObject), which no registry serves here.
package com.yandex.mapkit

import com.yandex.mapkit.geometry.Geometry

/** One search result: its shapes and its metadata (for an address, a ToponymObjectMetadata). */
class GeoObject(val geometry: List<Geometry>, val metadataContainer: MetadataContainer) {

    /** The metadata items of a geo object, looked up by class. */
    class MetadataContainer(private val items: List<Any>) {

        fun <T> getItem(type: Class<T>): T? = items.firstOrNull { type.isInstance(it) }?.let(type::cast)
    }
}
