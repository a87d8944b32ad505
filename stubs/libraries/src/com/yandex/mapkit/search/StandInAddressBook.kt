// Part of the stand-in for the Yandex MapKit SDK's search (no registry serves the SDK here): the small
// address list the stand-in's search, reverse geocoding and suggest answer from. It is not a MapKit class.
package com.yandex.mapkit.search

import com.yandex.mapkit.GeoObject
import com.yandex.mapkit.SpannableString
import com.yandex.mapkit.geometry.Geometry
import com.yandex.mapkit.geometry.Point
import kotlin.math.cos
import kotlin.math.hypot

/**
 * Thirty-two addresses in one city (Moscow), each with its district (DISTRICT: Moscow has no AREA), street, house number and
 * approximate coordinates.
 */
internal object StandInAddressBook {

    const val CITY = "Москва"

    val cityCenter = Point(55.7539, 37.6208)

    class Entry(val street: String, val house: String, val area: String, val latitude: Double, val longitude: Double) {
        val formattedAddress get() = "$CITY, $street, $house"
    }

    private const val CENTRAL = "Центральный административный округ"
    private const val WESTERN = "Западный административный округ"
    private const val SOUTHERN = "Южный административный округ"
    private const val SOUTH_WESTERN = "Юго-Западный административный округ"
    private const val NORTHERN = "Северный административный округ"
    private const val NORTH_EASTERN = "Северо-Восточный административный округ"

    /**
     * Search, reverse geocoding and suggest in this stub can only ever return these thirty-two
     * entries, unlike MapKit, whose online search answers from the server's map of many places.
     */
    val entries = listOf(
        Entry("Тверская улица", "1", CENTRAL, 55.7570, 37.6138),
        Entry("Тверская улица", "7", CENTRAL, 55.7603, 37.6103),
        Entry("Тверская улица", "13", CENTRAL, 55.7618, 37.6090),
        Entry("Тверская улица", "22", CENTRAL, 55.7670, 37.6010),
        Entry("Никольская улица", "4/5", CENTRAL, 55.7570, 37.6215),
        Entry("Никольская улица", "10", CENTRAL, 55.7578, 37.6240),
        Entry("улица Арбат", "1", CENTRAL, 55.7520, 37.5990),
        Entry("улица Арбат", "10", CENTRAL, 55.7512, 37.5960),
        Entry("улица Арбат", "35", CENTRAL, 55.7485, 37.5880),
        Entry("улица Новый Арбат", "15", CENTRAL, 55.7525, 37.5880),
        Entry("Мясницкая улица", "7", CENTRAL, 55.7606, 37.6329),
        Entry("Мясницкая улица", "24", CENTRAL, 55.7640, 37.6370),
        Entry("улица Маросейка", "6", CENTRAL, 55.7565, 37.6350),
        Entry("улица Покровка", "17", CENTRAL, 55.7585, 37.6465),
        Entry("улица Петровка", "2", CENTRAL, 55.7608, 37.6185),
        Entry("улица Петровка", "19", CENTRAL, 55.7655, 37.6170),
        Entry("Пятницкая улица", "2", CENTRAL, 55.7457, 37.6290),
        Entry("Пятницкая улица", "25", CENTRAL, 55.7405, 37.6277),
        Entry("улица Большая Ордынка", "17", CENTRAL, 55.7423, 37.6230),
        Entry("улица Остоженка", "5", CENTRAL, 55.7420, 37.6010),
        Entry("Садовая-Кудринская улица", "3", CENTRAL, 55.7620, 37.5860),
        Entry("Кутузовский проспект", "2/1", WESTERN, 55.7515, 37.5660),
        Entry("Кутузовский проспект", "30", WESTERN, 55.7420, 37.5370),
        Entry("Ленинский проспект", "15", SOUTHERN, 55.7240, 37.6030),
        Entry("Ленинский проспект", "45", SOUTH_WESTERN, 55.7030, 37.5760),
        Entry("Профсоюзная улица", "56", SOUTH_WESTERN, 55.6670, 37.5510),
        Entry("Варшавское шоссе", "26", SOUTHERN, 55.6950, 37.6220),
        Entry("Ленинградский проспект", "37", NORTHERN, 55.7900, 37.5480),
        Entry("Ленинградский проспект", "62", NORTHERN, 55.8000, 37.5300),
        Entry("проспект Мира", "26", CENTRAL, 55.7780, 37.6330),
        Entry("проспект Мира", "110", NORTH_EASTERN, 55.7980, 37.6360),
        Entry("улица Академика Королёва", "12", NORTH_EASTERN, 55.8210, 37.6110),
    )

    private const val URI_PREFIX = "mapkit-stand-in://address/"

    fun uriOf(entry: Entry) = URI_PREFIX + entries.indexOf(entry)

    fun byUri(uri: String): Entry? =
        if (uri.startsWith(URI_PREFIX)) uri.removePrefix(URI_PREFIX).toIntOrNull()?.let(entries::getOrNull) else null

    /**
     * For any point, even one far outside the city, this gives whichever entry lies closest;
     * MapKit's reverse geocoding instead names what is actually at that point.
     */
    fun nearest(point: Point): Entry? = entries.minByOrNull { distance(it, point) }

    /** Entries with a word starting with every word of the text (case and ё ignored), nearest to [near] first. */
    fun find(text: String, near: Point): List<Entry> {
        val typed = words(text)
        if (typed.isEmpty()) return emptyList()
        return entries
            .filter { entry -> words(entry.formattedAddress).let { own -> typed.all { t -> own.any { it.startsWith(t) } } } }
            .sortedBy { distance(it, near) }
    }

    fun toGeoObject(entry: Entry): GeoObject {
        val address = Address(
            entry.formattedAddress,
            listOf(
                Address.Component(entry.area, listOf(Address.Component.Kind.DISTRICT)),
                Address.Component(CITY, listOf(Address.Component.Kind.LOCALITY)),
                Address.Component(entry.street, listOf(Address.Component.Kind.STREET)),
                Address.Component(entry.house, listOf(Address.Component.Kind.HOUSE)),
            )
        )
        return GeoObject(
            listOf(Geometry.fromPoint(Point(entry.latitude, entry.longitude))),
            GeoObject.MetadataContainer(listOf(ToponymObjectMetadata(address)))
        )
    }

    fun toSuggestItem(entry: Entry) =
        SuggestItem(SpannableString("${entry.street}, ${entry.house}"), SpannableString(CITY), uriOf(entry))

    private fun words(text: String) =
        text.lowercase().replace('ё', 'е').split(Regex("[^\\p{L}\\p{N}/]+")).filter { it.isNotEmpty() }

    /** Distance in degrees of latitude on a flat map around the point, enough to rank within a city. */
    private fun distance(entry: Entry, point: Point) =
        hypot(entry.latitude - point.latitude, (entry.longitude - point.longitude) * cos(Math.toRadians(point.latitude)))
}
