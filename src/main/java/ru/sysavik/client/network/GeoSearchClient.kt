/*
 * Declares suspending map lookups that return Yandex MapKit types, so callers must invoke them
 * from a coroutine.
 */
package ru.sysavik.client.network

import com.yandex.mapkit.GeoObject
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.Geometry
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.search.SuggestItem
import com.yandex.mapkit.uri.Uri

interface GeoSearchClient {

    suspend fun getGeoSuggestionsByQuery(query: String, boundingBox: BoundingBox): List<SuggestItem>

    /**
     * The single-object lookups return a nullable object rather than a list, so callers must
     * handle an absent result.
     */
    suspend fun getGeoObjectByUri(uri: Uri): GeoObject?

    suspend fun getGeoObjectByPoint(point: Point, zoom: Int): GeoObject?

    suspend fun getGeoObjectByQuery(query: String, geometry: Geometry): GeoObject?
}
