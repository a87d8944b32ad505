/*
 * A code and name pair parcelled as two strings and read back in the same order; the reader
 * asserts each string is non-null, matching the non-null properties.
 */
package ru.sysavik.client.entity.cart

import android.os.Parcel
import android.os.Parcelable

data class PromoCode(val code: String, val name: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PromoCode> {

        override fun createFromParcel(parcel: Parcel) = PromoCode(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<PromoCode?>(size)
    }
}
