/*
 * Declares city and pickup-address storage: cities are loaded, listed, saved and observed.
 * Selecting a city suspends and returns ShopContent items.
 */
package repository

public abstract interface PickupAddressRepository {

    public abstract suspend fun selectCity(p0: app.model.CityEntity): List<app.model.ShopItem.ShopContent>

    public abstract fun savePickupAddress(p0: ru.sysavik.client.entity.pickup.PickupAddress): Unit

    public abstract suspend fun saveCity(p0: app.model.CityEntity)

    public abstract fun getCities(): List<app.model.CityEntity>

    public abstract fun observeCity(): kotlinx.coroutines.flow.Flow<app.model.CityEntity>

    public abstract suspend fun loadCities()
}
