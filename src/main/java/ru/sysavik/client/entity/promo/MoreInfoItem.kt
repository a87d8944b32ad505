/*
 * Carries one text and picture pair through a Parcel. The constructor reads the two strings in the
 * same order writeToParcel writes them, so reordering either side swaps the values.
 */
package ru.sysavik.client.entity.promo

import android.os.Parcel
import android.os.Parcelable

/**
 * Both values default to an empty string when omitted, and either may also be null.
 */
data class MoreInfoItem(
        val text:String? = "",
        val picture: String? = ""
): Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(picture)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MoreInfoItem> {
        override fun createFromParcel(parcel: Parcel) = MoreInfoItem(parcel)
        override fun newArray(size: Int) = arrayOfNulls<MoreInfoItem>(size)
    }
}
