/*
 * Parcelable holder for a count and a page size, both defaulting to 0. The parcel constructor
 * reads the two ints in the order writeToParcel writes them, so swapping either side would
 * exchange the two values.
 */
package ru.sysavik.client.entity.promo

import android.os.Parcel
import android.os.Parcelable

data class PromotionProducts(
    val count: Int = 0,
    val pageSize: Int = 0
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        parcel.writeInt(pageSize)
    }

    companion object CREATOR : Parcelable.Creator<PromotionProducts> {
        override fun createFromParcel(parcel: Parcel): PromotionProducts {
            return PromotionProducts(parcel)
        }

        override fun newArray(size: Int): Array<PromotionProducts?> {
            return arrayOfNulls(size)
        }
    }
}
