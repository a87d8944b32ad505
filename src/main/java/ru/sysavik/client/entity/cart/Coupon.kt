/*
 * A coupon with a numeric id, a code and a name, parcelled as one int followed by two strings;
 * createFromParcel reads them in that order and asserts both strings are non-null.
 */
package ru.sysavik.client.entity.cart

import android.os.Parcel
import android.os.Parcelable

data class Coupon(
    val id: Int,
    val code: String,
    val name: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(code)
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Coupon> {

        override fun createFromParcel(parcel: Parcel) = Coupon(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<Coupon?>(size)
    }
}
