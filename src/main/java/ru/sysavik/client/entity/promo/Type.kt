/*
 * Wraps a single optional string, pointlessField, for Parcel transfer. PromotionPreviewData writes
 * a presence flag before it and relies on it reading exactly one string.
 */
package ru.sysavik.client.entity.promo

import android.os.Parcel
import android.os.Parcelable

data class Type(
        val pointlessField: String? = ""
): Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pointlessField)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Type> {
        override fun createFromParcel(parcel: Parcel) = Type(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Type>(size)
    }
}
