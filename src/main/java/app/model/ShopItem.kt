/*
 * A shop list entry is either a full ShopContent with location, type, active flag, work time and
 * address, or the Empty singleton.
 */
package app.model

import ru.sysavik.client.entity.WorkTime

sealed class ShopItem {

    data class ShopContent(
        val id: String,
        val xmlId: String,
        val shopType: ShopType,
        val coordinates: Coordinates,
        val isActive: Boolean,
        val workTime: WorkTime,
        val address: String
    ) : ShopItem()

    object Empty : ShopItem()
}
