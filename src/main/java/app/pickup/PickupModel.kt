/*
 * Describes one pickup point: ids, shop type, integer title and description, address, working
 * hours and map point. toString prints every field under the label ShopModel.
 */
package app.pickup

import app.model.ShopType

import com.yandex.mapkit.geometry.Point

import ru.sysavik.client.entity.WorkTime

data class PickupModel(
        val id: String,
        val xmlId: String,
        val shopType: ShopType,
        val title: Int,
        val description: Int,
        val address: String,
        val workTime: WorkTime,
        val point: Point
) {

    override fun toString(): String =
            "ShopModel(id=$id, xmlId=$xmlId, shopType=$shopType, title=$title, description=$description, " +
                    "address=$address, workTime=$workTime, point=$point)"
}
