/*
 * Wraps the list of PromotionBlock items for Parcel transfer. It writes a count and then each
 * block, so the constructor knows how many blocks to read back.
 */
package ru.sysavik.client.entity.promo

import android.os.Parcel
import android.os.Parcelable

data class Promo(
        val list: List<PromotionBlock>
) : Parcelable {
    /**
     * For example, two blocks write the int 2 followed by both blocks' data, and a count of 0
     * yields an empty list.
     */
    constructor(parcel: Parcel) : this(
            arrayListOf<PromotionBlock>().apply {
                val size = parcel.readInt()
                repeat(size) { add(PromotionBlock.CREATOR.createFromParcel(parcel)) }
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        for (item in list) item.writeToParcel(parcel, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Promo> {
        override fun createFromParcel(parcel: Parcel) = Promo(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Promo>(size)
    }
}
