/*
 * Carries one promotion's fields across Android Parcels. The parcel constructor must read values
 * in exactly the order writeToParcel writes them, or later fields get the wrong bytes. The
 * nullable markers list and type are each preceded by an int flag so the reader knows whether to
 * parse them. Nested Marker and Type values are written with their own writeToParcel and read back
 * through their CREATOR.
 */
package ru.sysavik.client.entity.promo

import android.os.Parcel
import android.os.Parcelable

data class PromotionData(
    val image: String,
    val dateStart: String,
    val dateEnd: String,
    val markers: List<Marker>?,
    val titleColor: String?,
    val imageBig: String?,
    val imageWide: String?,
    val description: String?,
    val id: Int,
    val sort: Int,
    val title: String?,
    val type: Type?
) : Parcelable {

    /**
     * Reads fields in the same sequence writeToParcel uses. The !! on the first three strings
     * throws if a null was written in those slots.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() != 0) {
            val array = arrayListOf<Marker>()
            // The second int is the marker count. For example, a flag of 1 followed by 2 parses
            // two Marker entries, while a flag of 0 skips straight to titleColor.
            repeat(parcel.readInt()) {
                array.add(Marker.CREATOR.createFromParcel(parcel))
            }
            array
        } else {
            null
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() != 0) Type.CREATOR.createFromParcel(parcel) else null
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(dateStart)
        parcel.writeString(dateEnd)
        // A leading 1 marks a present list, 0 a null one
        if (markers != null) {
            parcel.writeInt(1)
            parcel.writeInt(markers.size)
            markers.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(titleColor)
        parcel.writeString(imageBig)
        parcel.writeString(imageWide)
        parcel.writeString(description)
        parcel.writeInt(id)
        parcel.writeInt(sort)
        parcel.writeString(title)
        // Type uses the same 1 or 0 flag, so a null type costs a single int and the reader returns
        // null without reading further.
        if (type != null) {
            parcel.writeInt(1)
            type.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PromotionData> {
        override fun createFromParcel(parcel: Parcel): PromotionData {
            return PromotionData(parcel)
        }

        override fun newArray(size: Int): Array<PromotionData?> {
            return arrayOfNulls(size)
        }
    }
}
