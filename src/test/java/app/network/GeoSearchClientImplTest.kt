package app.network

import android.os.Looper
import com.yandex.mapkit.GeoObject
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.search.Address
import com.yandex.mapkit.search.SearchFactory
import com.yandex.mapkit.search.SearchManagerType
import com.yandex.mapkit.search.ToponymObjectMetadata
import com.yandex.mapkit.uri.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's geo search client over the map SDK's search, built as the app's provider builds it:
 * a picked suggestion and a point on the map both resolve to an address with city, street and house.
 */
@RunWith(RobolectricTestRunner::class)
class GeoSearchClientImplTest {

    private val client = SearchFactory.run {
        initialize(RuntimeEnvironment.getApplication())
        GeoSearchClientImpl(getInstance().createSearchManager(SearchManagerType.ONLINE))
    }

    /** Runs the call off the main thread and lets the main looper deliver the SDK's answer. */
    private fun <T> await(call: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { call() }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        @Suppress("OPT_IN_USAGE")
        return result.getCompleted()
    }

    private fun GeoObject.component(kind: Address.Component.Kind) =
        metadataContainer.getItem(ToponymObjectMetadata::class.java)!!.address.components.first { kind in it.kinds }.name

    @Test
    fun aPickedSuggestionResolvesToItsAddress() {
        val center = Point(55.7539, 37.6208)
        val suggestions = await { client.getGeoSuggestionsByQuery("тверская 7", BoundingBox(center, center)) }
        assertEquals(listOf("Тверская улица, 7"), suggestions.map { it.title.text })
        assertEquals("Москва", suggestions.single().subtitle?.text)

        val geoObject = await { client.getGeoObjectByUri(Uri(suggestions.single().uri.orEmpty())) }!!
        assertEquals("Москва", geoObject.component(Address.Component.Kind.LOCALITY))
        assertEquals("Тверская улица", geoObject.component(Address.Component.Kind.STREET))
        assertEquals("7", geoObject.component(Address.Component.Kind.HOUSE))

        val point = geoObject.geometry.first().point!!
        val underThePin = await { client.getGeoObjectByPoint(Point(point.latitude + 0.0001, point.longitude), 16) }!!
        assertEquals("7", underThePin.component(Address.Component.Kind.HOUSE))
    }
}
