package app.interactors

import app.dispatch2.DispatcherHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import repository.MarketRepository
import repository2.ShopRepository
import ru.sysavik.client.entity.shop.ShopData
import ru.sysavik.client.entity.shop.ShopStatus
import shop.model.ShopByXmlId

/**
 * Only the suspend lookups switch to the holder's dispatcher; the non-suspend members call the
 * repository on the caller's thread.
 */
class MarketInteractorImpl(private val scope: DispatcherHolder, private val interactor: MarketRepository) : ShopRepository {

    override fun resetShop() = interactor.clearShops()

    override fun observeSelectedShop() = interactor.observeSelectedShop()

    /**
     * Only obtaining the flow runs on the dispatcher; its later emissions are collected in the
     * collector's context.
     */
    override suspend fun getCurrentShopStatusFlow(): Flow<Boolean> = withContext(scope.getDispatcher()) { interactor.observeShops() }

    override suspend fun getShopByXmlId(xmlId: String, shopId: String): ShopByXmlId? =
        withContext(scope.getDispatcher()) { interactor.getShopByXmlId(xmlId, shopId) }

    override suspend fun getShopStatus(shopId: String): ShopStatus? =
        withContext(scope.getDispatcher()) { interactor.getShopStatus(shopId) }

    override suspend fun getShopsByCoordinates(latitude: Double, longitude: Double): ShopData =
        withContext(scope.getDispatcher()) { interactor.getShopsByCoordinates(latitude, longitude) }

    /**
     * No dispatcher switch here, unlike the other suspend lookups.
     */
    override suspend fun setSearchEnabled(isEnabled: Boolean) = interactor.setShopsEnabled(isEnabled)

    override fun observeHasShops(): Flow<Boolean> = interactor.observeShopsEnabled()

    override fun isShopSelected(): Boolean = interactor.isShopSelected()
}
