/*
 * Adapts a GeoObjectRepository to the GeoRepository interface by passing each geo lookup straight
 * through: a text search inside bounds, a reverse lookup by point, and a lookup by URI.
 */
package app.interactors

import com.yandex.mapkit.GeoObject
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.uri.Uri
import repository.GeoObjectRepository
import repository2.GeoRepository

class GeoSearchInteractorDelegate(private val interactor: GeoObjectRepository) : GeoRepository {

    override suspend fun searchGeoObjects(query: String, searchBounds: BoundingBox) =
        interactor.searchGeoObjects(query, searchBounds)

    /**
     * The precision value is forwarded as given, with no range check here.
     */
    override suspend fun getGeoObjectByPoint(point: Point, precision: Int): GeoObject =
        interactor.getGeoObjectByPoint(point, precision)

    override suspend fun getGeoObjectByUri(uri: Uri): GeoObject = interactor.getGeoObjectByUri(uri)
}
