/*
 * Turns Yandex MapKit's callback searches into suspend functions: each call submits a search or
 * suggest request, suspends until its listener fires, then resumes with the result or with a
 * Throwable. The three object searches share one SearchOptions, limited in init to GEO results.
 * Each returns the first child's GeoObject, or null when the response collection has no children.
 * Each call stores its session in the field for its kind, which replaces the session from the
 * previous call of that kind.
 */
package app.network

import logging.AppLogger
import com.yandex.mapkit.GeoObject
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.Geometry
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.search.Response
import com.yandex.mapkit.search.SearchManager
import com.yandex.mapkit.search.SearchOptions
import com.yandex.mapkit.search.SearchType
import com.yandex.mapkit.search.Session
import com.yandex.mapkit.search.SuggestItem
import com.yandex.mapkit.search.SuggestOptions
import com.yandex.mapkit.search.SuggestSession
import com.yandex.mapkit.search.SuggestType
import com.yandex.mapkit.uri.Uri
import com.yandex.runtime.Error
import ru.sysavik.client.network.GeoSearchClient
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class GeoSearchClientImpl(
    private val searchManager: SearchManager
) : GeoSearchClient {

    /**
     * This is shared by the point, URI and query searches, so a change to it affects all three.
     */
    private val searchOptions: SearchOptions = SearchOptions()
    /**
     * These fields hold the latest session of each kind; a new call overwrites the field, and
     * nothing here cancels the old session.
     */
    private var pointSearchSession: Session? = null
    private var querySearchSession: Session? = null
    private var uriSearchSession: Session? = null
    private var suggestSession: SuggestSession? = null

    init {
        searchOptions.searchTypes = SearchType.GEO.value
    }

    override suspend fun getGeoObjectByPoint(point: Point, countSearch: Int): GeoObject? {
        return suspendCoroutine { continuation ->
            pointSearchSession = searchManager.submit(
                point,
                countSearch,
                searchOptions,
                object : Session.SearchListener {
                    override fun onSearchResponse(response: Response) {
                        // Only the first child of the response collection is used, however many
                        // results come back.
                        val geoObject = response.collection.children.firstOrNull()?.obj
                        continuation.resume(geoObject)
                    }

                    override fun onSearchError(error: Error) {
                        // The MapKit Error is not passed on, so callers see only this fixed
                        // message; the same Throwable is both logged and resumed into the
                        // coroutine.
                        val exception = Throwable("onSearchError")
                        AppLogger.error(exception)
                        continuation.resumeWithException(exception)
                    }
                }
            )
        }
    }

    /**
     * This session is stored in a field, like the point and query searches.
     */
    override suspend fun getGeoObjectByUri(uri: Uri): GeoObject? {
        return suspendCoroutine { continuation ->
            uriSearchSession = searchManager.searchByURI(
                uri.value,
                searchOptions,
                object : Session.SearchListener {
                    override fun onSearchResponse(response: Response) {
                        val geoObject = response.collection.children.firstOrNull()?.obj
                        continuation.resume(geoObject)
                    }

                    override fun onSearchError(error: Error) {
                        val exception = Throwable("onSearchError")
                        AppLogger.error(exception)
                        continuation.resumeWithException(exception)
                    }
                }
            )
        }
    }

    override suspend fun getGeoObjectByQuery(query: String, geometry: Geometry): GeoObject? {
        return suspendCoroutine { continuation ->
            querySearchSession = searchManager.submit(
                query,
                geometry,
                searchOptions,
                object : Session.SearchListener {
                    override fun onSearchResponse(response: Response) {
                        val geoObject = response.collection.children.firstOrNull()?.obj
                        continuation.resume(geoObject)
                    }

                    override fun onSearchError(error: Error) {
                        val exception = Throwable("getGeoObjectByQuery error")
                        AppLogger.error(exception)
                        continuation.resumeWithException(exception)
                    }

                }
            )
        }
    }

    override suspend fun getGeoSuggestionsByQuery(
        query: String,
        box: BoundingBox
    ): List<SuggestItem> {
        return suspendCoroutine { continuation ->
            AppLogger.debug("getGeoSuggestionsByQuery: $query")

            // A new suggest session is created on every call, so the field refers to the one made
            // by the latest call.
            suggestSession = searchManager.createSuggestSession()

            val suggestOptions = SuggestOptions()
            // Suggestions are limited to GEO types, and the list from onResponse is handed back as
            // it arrives, which may be empty.
            suggestOptions.suggestTypes = SuggestType.GEO.value

            suggestSession?.suggest(
                query,
                box,
                suggestOptions,
                object : SuggestSession.SuggestListener {
                    override fun onResponse(suggestResponse: MutableList<SuggestItem>) {
                        continuation.resume(suggestResponse)
                    }

                    override fun onError(error: Error) {
                        val exception = Throwable("getGeoSuggestionsByQuery error")
                        AppLogger.error(exception)
                        continuation.resumeWithException(exception)
                    }
                }
            )
        }
    }
}
