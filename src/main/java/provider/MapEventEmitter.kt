package provider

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
}
