/*
 * A product label is carried through a Parcel as a single title string.
 */
package ru.sysavik.client.entity.product

import android.os.Parcel
import android.os.Parcelable

data class ProductLabel(val title: String) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductLabel> = object : Parcelable.Creator<ProductLabel> {
            // The !! turns the read back into a non-null String, so a null title in the parcel
            // throws here.
            override fun createFromParcel(parcel: Parcel): ProductLabel = ProductLabel(parcel.readString()!!)
            override fun newArray(size: Int): Array<ProductLabel?> = arrayOfNulls(size)
        }
    }
}
