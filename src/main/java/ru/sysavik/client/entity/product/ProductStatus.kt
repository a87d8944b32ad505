/*
 * A product's availability and status text are carried through a Parcel. canBuy is stored as an
 * Int, 1 for true and 0 for false.
 */
package ru.sysavik.client.entity.product

import android.os.Parcel
import android.os.Parcelable

data class ProductStatus(val canBuy: Boolean, val statusText: String) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (canBuy) 1 else 0)
        out.writeString(statusText)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductStatus> = object : Parcelable.Creator<ProductStatus> {
            // Any nonzero Int reads back as true. The !! throws if the status text was written as
            // null.
            override fun createFromParcel(parcel: Parcel): ProductStatus =
                ProductStatus(parcel.readInt() != 0, parcel.readString()!!)

            override fun newArray(size: Int): Array<ProductStatus?> = arrayOfNulls(size)
        }
    }
}
