/*
 * Serves pickup selection from the pickup service and preferences. Cities are loaded once into an
 * in-memory list, and getCities returns empty until loadCities has completed. A city's shops are
 * fetched and mapped, the chosen address goes to preferences, and the selected city is shared
 * through a flow.
 */
package app.repository

import app.model.CityEntity
import app.model.ShopItem
import app.preferences.PreferenceManager
import app.replacement.ShopMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import repository.PickupAddressRepository
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.network.service.PickupService

class PickupRepositoryImpl(
    private val pickupService: PickupService,
    private val preferenceManager: PreferenceManager
) : PickupAddressRepository {

    private var cachedShops: ArrayList<CityEntity>? = null
    /**
     * replay = 1 gives each new observeCity collector the last saved city at once.
     */
    private val shopsFlow = MutableSharedFlow<CityEntity>(replay = 1)


    override suspend fun selectCity(city: CityEntity): List<ShopItem.ShopContent> {
        val shops = pickupService.getShops(
            city = city.name,
            region = city.region
        ).shops

        // Mapped items that are not ShopContent are dropped.
        return shops
            .map { ShopMapper.toShopItem(it) }
            .filterIsInstance<ShopItem.ShopContent>()
    }

    override fun savePickupAddress(address: PickupAddress) {
        preferenceManager.setPickupAddress(address)
    }

    override suspend fun saveCity(address: CityEntity) {
        shopsFlow.emit(address)
    }

    override fun getCities(): List<CityEntity> {
        return cachedShops ?: emptyList()
    }

    override fun observeCity(): Flow<CityEntity> = shopsFlow.asSharedFlow()

    override suspend fun loadCities() {
        // The cache is replaced whole; if the service call throws, the old list is kept.
        cachedShops = ArrayList(
            pickupService.getCities().cities.map { city ->
                CityEntity(
                    name = city.name.orEmpty(),
                    region = city.region.orEmpty()
                )
            }
        )
    }
}
