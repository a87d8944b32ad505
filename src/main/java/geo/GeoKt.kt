package geo

import app.chat.mapper.AddressMapper
import com.yandex.mapkit.GeoObject
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.search.Address

/** The toponym address of a map object, or null when it has none. */
fun GeoObject.toSearchAddress(): Address? = AddressMapper.getAddress(this)

/** The name of the address's first component of [kind], or an empty string. */
fun Address.componentOf(kind: Address.Component.Kind): String = AddressMapper.getComponentName(this, kind)

/** Latitude and longitude as one string, e.g. "[55.75, 37.62]". */
fun formatCoordinates(latitude: Double, longitude: Double): String = listOf(latitude, longitude).toString()

/** The point's coordinates as one string, as [formatCoordinates] writes them. */
fun Point.pointString(): String = formatCoordinates(latitude, longitude)
