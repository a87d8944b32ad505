package app.chat.mapper

import com.yandex.mapkit.GeoObject
import com.yandex.mapkit.search.Address
import com.yandex.mapkit.search.ToponymObjectMetadata

/**
 * Reads the toponym address of a map object and its named components.
 */
object AddressMapper {

    fun getAddress(geoObject: GeoObject): Address? =
        geoObject.metadataContainer.getItem(ToponymObjectMetadata::class.java)?.address

    /**
     * Name of the first component of the given kind, or an empty string.
     */
    fun getComponentName(address: Address, kind: Address.Component.Kind): String =
        address.components.find { kind in it.kinds }?.name.orEmpty()
}
