/*
 * Declares shop lookup and selection: shops by coordinates, by xml id, or by status. An activity
 * flag is set with setShopsActivity and watched with observeShopsActivity. getShopEvents returns a
 * MutableSharedFlow of PickupState, so holders can emit events as well as collect them.
 */
package repository

public abstract interface ShopRepository {

    public abstract fun getShopsFlow(): kotlinx.coroutines.flow.SharedFlow<Boolean>

    public abstract fun resetShop()

    public abstract fun getShopEvents(): kotlinx.coroutines.flow.MutableSharedFlow<ru.sysavik.client.entity.pickup.PickupState>

    public abstract suspend fun getShopByXmlId(p0: String, p1: String?): shop.model.ShopByXmlId

    public abstract suspend fun getShopStatus(p0: String): ru.sysavik.client.entity.shop.ShopStatus

    public abstract suspend fun getShopsByCoordinates(p0: Double, p1: Double): ru.sysavik.client.entity.shop.ShopData

    public abstract suspend fun setShopsActivity(p0: Boolean)

    public abstract fun observeShopsActivity(): kotlinx.coroutines.flow.Flow<Boolean>

    public abstract fun isShopSelected(): Boolean
}
