/*
 * Declares a suspending contract over Yandex MapKit search: text suggestions limited to a bounding
 * box, a single nullable geo object found by text within a geometry, or one found by map point and
 * zoom.
 */
package ru.sysavik.client.network_wl

import com.yandex.mapkit.GeoObject
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.Geometry
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.search.SuggestItem

interface GeoSearchClient {

    suspend fun getGeoSuggestionsByQuery(query: String, boundingBox: BoundingBox): List<SuggestItem>

    suspend fun getGeoObjectByQuery(query: String, geometry: Geometry): GeoObject?

    suspend fun getGeoObjectByPoint(point: Point, zoom: Int): GeoObject?
}
