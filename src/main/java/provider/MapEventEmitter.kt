package provider

import app.model.ShopType
import app.pickup.PickupModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Carries the pickup shop tapped on the map to the screens of the address component; the last
 * selection is replayed to a screen that starts observing later. It also carries the pickup
 * points of the chosen city and the shop types to draw from the pickup list to the map, and the
 * map's moves back to the list.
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
    private var shownTypes: List<ShopType> = emptyList()

    fun showPoints(models: List<PickupModel>) {
        pickupPoints.tryEmit(models)
    }

    fun showShopTypes(shopTypes: List<ShopType>) {
        shownTypes = shopTypes
        pickupShopTypes.tryEmit(shopTypes)
    }

    /** An empty filter shows every type of the city again. */
    fun filterByShopTypes(shopTypes: List<ShopType>) {
        pickupShopTypes.tryEmit(shopTypes.ifEmpty { shownTypes })
    }

    /**
     * The pickup list is gone: its points and types are no longer replayed, so a later map (the
     * add map) starts without them (they hid its pin, which then never took its place on screen).
     */
    fun clearPoints() {
        pickupPoints.resetReplayCache()
        pickupShopTypes.resetReplayCache()
    }

    fun observeMapEvents(): Flow<Unit> = mapMoves
}
