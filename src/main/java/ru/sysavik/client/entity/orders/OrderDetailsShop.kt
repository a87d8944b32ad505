/*
 * Holds one shop's details for an order and lets Android pass it through a Parcel. writeToParcel
 * writes the eight fields in declaration order, and CREATOR.createFromParcel reads them back in
 * that same order to rebuild the object.
 */
package ru.sysavik.client.entity.orders

import android.os.Parcel
import android.os.Parcelable

data class OrderDetailsShop(
    val name: String,
    val isActive: Boolean,
    val address: String,
    val isDelivery: Boolean,
    val id: Int,
    val latitude: String,
    val longitude: String,
    val xmlId: String
): Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderDetailsShop> {
            // Reads must follow writeToParcel's order exactly. Each string is asserted non-null,
            // so a null read throws. Any nonzero int becomes true, so the 1 or 0 written for
            // isActive and isDelivery turns back into the original flag.
            override fun createFromParcel(parcel: Parcel): OrderDetailsShop =
                OrderDetailsShop(
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)

            override fun newArray(size: Int): Array<OrderDetailsShop?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeInt(if (isActive) 1 else 0)
        out.writeString(address)
        out.writeInt(if (isDelivery) 1 else 0)
        out.writeInt(id)
        out.writeString(latitude)
        out.writeString(longitude)
        out.writeString(xmlId)
    }
}
