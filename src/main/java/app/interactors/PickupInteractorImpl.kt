/*
 * Supplies pickup data for a city. It fetches that city's shops from PickupAddressRepository and
 * filters them, and it saves a chosen shop back through the same repository. It also turns a map
 * point into a CityEntity by reverse geocoding through GeoRepository. The two repository calls
 * switch to the DispatcherHolder dispatcher, while the geocoding method does not change context
 * itself.
 */
package app.interactors

import app.chat.mapper.AddressMapper
import app.dispatch2.DispatcherHolder
import app.model.CityEntity
import app.model.ShopItem
import app.model.ShopType
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.search.Address
import kotlinx.coroutines.withContext
import repository.PickupAddressRepository
import repository2.GeoRepository
import ru.sysavik.client.entity.pickup.PickupAddress
import repository2.PickupRepository

class PickupInteractorImpl(
    private val dispatchers: DispatcherHolder,
    private val pickupApi: PickupAddressRepository,
    geoInteractor: GeoSearchInteractorDelegate
) : PickupRepository {

    /**
     * The delegate is stored under its GeoRepository type, so only that interface's methods are
     * used.
     */
    private val geoSearcher: GeoRepository = geoInteractor

    override suspend fun searchPickupShops(
        cityEntity: CityEntity
    ): List<ShopItem.ShopContent> = withContext(dispatchers.dispatcher) {
        pickupApi.selectCity(cityEntity)
            .filter { it.isActive && it.shopType != ShopType.PHARMACY }
    }

    override suspend fun selectPickupShop(shop: PickupAddress.PickupShop) {
        withContext(dispatchers.dispatcher) {
            pickupApi.savePickupAddress(shop)
        }
    }

    override suspend fun getNearestPickupPoint(
        point: Point,
        expectedQuality: Int
    ): CityEntity? {
        // A null response, or a response with no mappable address, makes this method return null.
        val geoObjectResponse = geoSearcher.getGeoObjectByPoint(point, expectedQuality)

        val address: Address? = geoObjectResponse?.let {
            AddressMapper.getAddress(it)
        }

        return if (address != null) {
            val city = AddressMapper.getComponentName(
                address,
                Address.Component.Kind.LOCALITY
            )
            val region = AddressMapper.getComponentName(
                address,
                Address.Component.Kind.AREA
            )
            // Both names come from the same address, for example a LOCALITY component and an AREA
            // component, which become city and region.
            CityEntity(city, region)
        } else {
            null
        }
    }
}
