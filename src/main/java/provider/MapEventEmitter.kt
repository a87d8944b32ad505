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

    private val points = MutableStateFlow<List<PickupModel>>(emptyList())
    private val types = MutableStateFlow<List<ShopType>>(emptyList())
    private var shownTypes: List<ShopType> = emptyList()
    private val mapMoving = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    fun pickupModels(): Flow<List<PickupModel>> = points

    fun shopTypes(): Flow<List<ShopType>> = types

    fun showPoints(models: List<PickupModel>) {
        points.value = models
    }

    fun showShopTypes(shopTypes: List<ShopType>) {
        shownTypes = shopTypes
        types.value = shopTypes
    }

    /** An empty filter shows every type of the city again. */
    fun filterByShopTypes(shopTypes: List<ShopType>) {
        types.value = shopTypes.ifEmpty { shownTypes }
    }

    suspend fun emitMapMoving() {
        mapMoving.emit(Unit)
    }

    fun observeMapEvents(): Flow<Unit> = mapMoving
}
