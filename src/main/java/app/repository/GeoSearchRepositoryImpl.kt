/*
 * Passes geo searches through to GeoSearchClient: text suggestions limited to a bounding box, and
 * single lookups by point and zoom or by URI.
 */
package app.repository

import com.yandex.mapkit.GeoObject
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.uri.Uri
import repository.GeoObjectRepository
import ru.sysavik.client.network.GeoSearchClient

internal class GeoSearchRepositoryImpl(
    private val geoSearchClient: GeoSearchClient,
) : GeoObjectRepository {

    override suspend fun searchGeoObjects(
        query: String,
        box: BoundingBox,
    ) = geoSearchClient.getGeoSuggestionsByQuery(query, box)

    /**
     * Both single lookups use !!, so a null from the client reaches the caller as a
     * NullPointerException rather than as a null GeoObject.
     */
    override suspend fun getGeoObjectByPoint(point: Point, zoom: Int): GeoObject {
        return geoSearchClient.getGeoObjectByPoint(point, zoom)!!
    }

    override suspend fun getGeoObjectByUri(uri: Uri): GeoObject {
        return geoSearchClient.getGeoObjectByUri(uri)!!
    }
}
