/*
 * Declares map geocoding on MapKit types: text suggestions limited to a bounding box, and lookups
 * of a single GeoObject by point or by MapKit Uri.
 */
package repository

public abstract interface GeoObjectRepository {

    /**
     * Search is scoped to the given bounding box.
     */
    public abstract suspend fun searchGeoObjects(p0: String, p1: com.yandex.mapkit.geometry.BoundingBox): List<com.yandex.mapkit.search.SuggestItem>

    public abstract suspend fun getGeoObjectByPoint(p0: com.yandex.mapkit.geometry.Point, p1: Int): com.yandex.mapkit.GeoObject

    public abstract suspend fun getGeoObjectByUri(p0: com.yandex.mapkit.uri.Uri): com.yandex.mapkit.GeoObject
}
