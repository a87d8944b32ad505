package provider

import app.model.ShopType
import app.pickup.PickupModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Carries the pickup shop tapped on the map to the screens of the address component; the last
 * selection is replayed to a screen that starts observing later.
 */
class MapEventEmitter {
    private val shopSelection = MutableSharedFlow<PickupModel>(replay = 1)

    fun observeShopSelection(): Flow<PickupModel> = shopSelection.asSharedFlow()

    suspend fun selectShop(shop: PickupModel) {
        shopSelection.emit(shop)
    }

    // The pickup points and shop types the pickup list puts on the map, and the map's moves; the
    // map screen reads the first two and reports the third. Nothing is emitted until the list
    // shows points.
    private val pickupPoints = MutableSharedFlow<List<PickupModel>>(replay = 1)
    private val pickupShopTypes = MutableSharedFlow<List<ShopType>>(replay = 1)
    private val mapMoves = MutableSharedFlow<Unit>()

    fun pickupModels(): Flow<List<PickupModel>> = pickupPoints.asSharedFlow()

    fun shopTypes(): Flow<List<ShopType>> = pickupShopTypes.asSharedFlow()

    suspend fun emitMapMoving() {
        mapMoves.emit(Unit)
    }
}
