/*
 * Groups a named list of PromotionPreviewData entries for Parcel transfer. The name goes first,
 * then the entry count, then each entry, and the constructor reads them in that same order.
 */
package ru.sysavik.client.entity.promo

import android.os.Parcel
import android.os.Parcelable

data class PromotionBlock(
        val name: String,
        val list: List<PromotionPreviewData>
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            arrayListOf<PromotionPreviewData>().apply {
                val size = parcel.readInt()
                repeat(size) { add(PromotionPreviewData.CREATOR.createFromParcel(parcel)) }
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(list.size)
        for (promotion in list) promotion.writeToParcel(parcel, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PromotionBlock> {
        override fun createFromParcel(parcel: Parcel) = PromotionBlock(parcel)
        override fun newArray(size: Int) = arrayOfNulls<PromotionBlock>(size)
    }
}
