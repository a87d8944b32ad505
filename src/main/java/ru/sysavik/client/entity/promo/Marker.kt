/*
 * Holds one marker's display settings and passes them through an Android Parcel. writeToParcel and
 * the Parcel constructor must handle the same six values in the same order, because a Parcel is
 * read back by position.
 */
package ru.sysavik.client.entity.promo

import android.os.Parcel
import android.os.Parcelable
import app.loyalty.MarkerPosition

data class Marker(
        val type: String,
        val position: MarkerPosition,
        val text: String,
        val textColor: String,
        val backgroundColor: String,
        var isLengthChecked: Boolean
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel wrote them. position is rebuilt from its enum
     * name, and isLengthChecked is true for any nonzero int.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            MarkerPosition.valueOf(parcel.readString()),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(position.name)
        parcel.writeString(text)
        parcel.writeString(textColor)
        parcel.writeString(backgroundColor)
        parcel.writeInt(if (isLengthChecked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Marker> {
        override fun createFromParcel(parcel: Parcel) = Marker(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Marker>(size)
    }
}
