/*
 * Adapts a shop data source to the ShopRepository interface. The suspend lookups for a shop by XML
 * id, a shop's status and the shops near coordinates run inside withContext on the dispatcher from
 * DispatcherHolder. The remaining methods forward in the caller's context. The setting written by
 * setSearchEnabled through setShopsActivity is the one that observeHasShops reads through
 * observeShopsActivity.
 */
package app.interactors

import app.dispatch2.DispatcherHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import repository.ShopRepository as MarketRepository
import repository2.ShopRepository
import ru.sysavik.client.entity.shop.ShopData
import ru.sysavik.client.entity.shop.ShopStatus
import shop.model.ShopByXmlId

class MarketInteractorImpl(private val scope: DispatcherHolder, private val interactor: MarketRepository) : ShopRepository {

    override fun resetShop() = interactor.resetShop()

    override fun observeSelectedShop() = interactor.getShopEvents()

    /**
     * Only the call that builds the flow is moved onto the dispatcher; withContext does not change
     * where the returned flow is later collected.
     */
    override suspend fun observeShopAvailability(): Flow<Boolean> = withContext(scope.dispatcher) { interactor.getShopsFlow() }

    /**
     * A null shopId is passed on as is, and a null result means no match.
     */
    override suspend fun getShopByXmlId(xmlId: String, shopId: String?): ShopByXmlId? =
        withContext(scope.dispatcher) { interactor.getShopByXmlId(xmlId, shopId) }

    override suspend fun getShopStatus(shopId: String): ShopStatus? =
        withContext(scope.dispatcher) { interactor.getShopStatus(shopId) }

    override suspend fun getShopsByCoordinates(latitude: Double, longitude: Double): ShopData =
        withContext(scope.dispatcher) { interactor.getShopsByCoordinates(latitude, longitude) }

    override suspend fun setSearchEnabled(isEnabled: Boolean) = interactor.setShopsActivity(isEnabled)

    override fun observeHasShops(): Flow<Boolean> = interactor.observeShopsActivity()

    override fun isShopSelected(): Boolean = interactor.isShopSelected()
}
