/*
 * Declares access to the ShopService: set it, observe it as a nullable StateFlow, or look one up
 * for a DeliveryType, which may return null.
 */
package repository

public abstract interface ShopServiceRepository {

    public abstract fun observeShopService(): kotlinx.coroutines.flow.StateFlow<ru.sysavik.client.entity.service.ShopService?>

    public abstract fun getShopService(p0: app.checkout.DeliveryType): ru.sysavik.client.entity.service.ShopService?

    public abstract fun setShopService(p0: ru.sysavik.client.entity.service.ShopService): Unit
}
