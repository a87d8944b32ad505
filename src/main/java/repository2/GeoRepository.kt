/*
 * Declares map lookups over Yandex MapKit types. One gives text suggestions inside a bounding box.
 * The others find a GeoObject either by point and zoom or by a MapKit URI.
 */
package repository2

import com.yandex.mapkit.GeoObject
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.search.SuggestItem
import com.yandex.mapkit.uri.Uri

interface GeoRepository {

    suspend fun searchGeoObjects(query: String, searchBounds: BoundingBox): List<SuggestItem>

    suspend fun getGeoObjectByPoint(point: Point, zoom: Int): GeoObject

    suspend fun getGeoObjectByUri(uri: Uri): GeoObject
}
