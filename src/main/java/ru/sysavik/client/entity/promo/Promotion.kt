/*
 * Holds a promotion's details and moves them through a Parcel field by field. writeToParcel and
 * the Parcel constructor share one fixed order, including a presence flag before the optional
 * moreInfo list. Any added or moved field must change both sides together.
 */
package ru.sysavik.client.entity.promo

import android.os.Parcel
import android.os.Parcelable
import app.loyalty.LoyaltyValidity

data class Promotion (
        val legalInfo: String,
        val textDetail: String,
        val textPreview: String,
        val total: Int,
        val dateStart: String,
        val dateEnd: String,
        val hideProducts: Boolean,
        val moreInfo: List<MoreInfoItem>?,
        val name: String,
        val id: Int,
        val catalogLink: String,
        val pictureDetail: String,
        val productCategoryCode: String?,
        val timeState: LoyaltyValidity
): Parcelable {
    /**
     * Reads back in write order, and hideProducts is true for any nonzero int.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else arrayListOf<MoreInfoItem>().apply {
                val size = parcel.readInt()
                repeat(size) { add(MoreInfoItem.CREATOR.createFromParcel(parcel)) }
            },
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            LoyaltyValidity.valueOf(parcel.readString())
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(legalInfo)
        parcel.writeString(textDetail)
        parcel.writeString(textPreview)
        parcel.writeInt(total)
        parcel.writeString(dateStart)
        parcel.writeString(dateEnd)
        parcel.writeInt(if (hideProducts) 1 else 0)
        // apply returns the non-null list, so the elvis branch runs only when moreInfo is null.
        // That branch writes the 0 flag the constructor checks.
        moreInfo?.apply {
            parcel.writeInt(1)
            parcel.writeInt(size)
            for (item in this) item.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeString(name)
        parcel.writeInt(id)
        parcel.writeString(catalogLink)
        parcel.writeString(pictureDetail)
        parcel.writeString(productCategoryCode)
        // Stored as the enum constant's name. LoyaltyValidity.valueOf on the read side throws if
        // that name matches no constant.
        parcel.writeString(timeState.name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Promotion> {
        override fun createFromParcel(parcel: Parcel) = Promotion(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Promotion>(size)
    }
}
