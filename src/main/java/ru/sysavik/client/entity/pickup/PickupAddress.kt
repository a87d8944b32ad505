/*
 * Models a place where an order can be bought or picked up: either a concrete shop with its
 * address, work time, type and coordinates, or the Unknown object when no place is known. The
 * sealed base is Serializable. Only PickupShop is also Parcelable: writeToParcel writes its fields
 * in a fixed order, and CREATOR must read them back in that same order.
 */
package ru.sysavik.client.entity.pickup

import android.os.Parcel
import android.os.Parcelable
import app.model.ShopType
import java.io.Serializable
import ru.sysavik.client.entity.WorkTime

/**
 * Адрес магазина/ПВЗ, в котором можно преобрести и/или забрать заказ
 */
sealed class PickupAddress : Serializable {
    data class PickupShop(
        val id: String,
        val xmlId: String,
        val formattedAddress: String,
        val workTime: WorkTime,
        val shopType: ShopType,
        val latitude: Double,
        val longitude: Double
    ) : PickupAddress(), Parcelable {
        companion object CREATOR : Parcelable.Creator<PickupShop> {
            /**
             * Reads the fields in exactly the order writeToParcel writes them. WorkTime reads its
             * own block between the address and the shop type, so reordering either side shifts
             * every later field.
             */
            override fun createFromParcel(parcel: Parcel) = PickupShop(
                id = parcel.readString(),
                xmlId = parcel.readString(),
                formattedAddress = parcel.readString(),
                workTime = WorkTime.CREATOR.createFromParcel(parcel),
                shopType = ShopType.valueOf(parcel.readString()),
                latitude = parcel.readDouble(),
                longitude = parcel.readDouble()
            )

            override fun newArray(size: Int) = arrayOfNulls<PickupShop?>(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(xmlId)
            dest.writeString(formattedAddress)
            workTime.writeToParcel(dest, flags)
            // The shop type is sent as its enum name and restored with valueOf, which throws
            // IllegalArgumentException for a name the enum does not contain.
            dest.writeString(shopType.name)
            dest.writeDouble(latitude)
            dest.writeDouble(longitude)
        }
    }

    object Unknown : PickupAddress()
}
