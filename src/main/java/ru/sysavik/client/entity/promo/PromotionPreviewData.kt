/*
 * Describes one promotion preview entry and moves it through a Parcel. The optional markers and
 * type are each preceded by an int flag, 1 if present and 0 if null. The Parcel constructor checks
 * that flag before reading further, so both sides must keep flags and field order identical.
 */
package ru.sysavik.client.entity.promo

import android.os.Parcel
import android.os.Parcelable

data class PromotionPreviewData(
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

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else arrayListOf<Marker>().apply {
                val size = parcel.readInt()
                repeat(size) { add(Marker.CREATOR.createFromParcel(parcel)) }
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

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(dateStart)
        parcel.writeString(dateEnd)
        // apply returns the non-null list, so the elvis writes the 0 flag only when markers is
        // null.
        markers?.apply {
            parcel.writeInt(1)
            parcel.writeInt(size)
            for (item in this) item.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeString(titleColor)
        parcel.writeString(imageBig)
        parcel.writeString(imageWide)
        parcel.writeString(description)
        parcel.writeInt(id)
        parcel.writeInt(sort)
        parcel.writeString(title)
        // Inside apply the receiver is the Type, so writeToParcel here calls Type's own method
        // right after the 1 flag.
        type?.apply {
            parcel.writeInt(1)
            writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PromotionPreviewData> {
        override fun createFromParcel(parcel: Parcel) = PromotionPreviewData(parcel)
        override fun newArray(size: Int) = arrayOfNulls<PromotionPreviewData>(size)
    }
}
