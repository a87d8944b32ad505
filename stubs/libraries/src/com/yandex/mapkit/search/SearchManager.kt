// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.search.SearchManager), which no registry serves here.
package com.yandex.mapkit.search

import android.os.Handler
import android.os.Looper
import com.yandex.mapkit.GeoObjectCollection
import com.yandex.mapkit.geometry.Geometry
import com.yandex.mapkit.geometry.Point

/**
 * Geocoding over the stand-in's address list (StandInAddressBook): reverse geocoding gives the
 * nearest address, a text search the matching addresses nearest to the area first, and a
 * suggestion's uri its address. Each answer reaches the listener on the main thread; a search
 * that finds nothing answers with an empty collection.
 */
class SearchManager internal constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())

    /** The address nearest to the point; the zoom plays no part, every entry being a house. */
    fun submit(point: Point, zoom: Int, searchOptions: SearchOptions, searchListener: Session.SearchListener): Session =
        answer(listOfNotNull(StandInAddressBook.nearest(point)), searchListener)

    fun submit(text: String, geometry: Geometry, searchOptions: SearchOptions, searchListener: Session.SearchListener): Session =
        answer(StandInAddressBook.find(text, geometry.center), searchListener)

    fun searchByURI(uri: String, searchOptions: SearchOptions, searchListener: Session.SearchListener): Session =
        answer(listOfNotNull(StandInAddressBook.byUri(uri)), searchListener)

    fun createSuggestSession(): SuggestSession = SuggestSession()

    private fun answer(found: List<StandInAddressBook.Entry>, searchListener: Session.SearchListener): Session {
        val children = found.map { GeoObjectCollection.Item(StandInAddressBook.toGeoObject(it)) }
        mainHandler.post { searchListener.onSearchResponse(Response(GeoObjectCollection(children))) }
        return Session()
    }
}
