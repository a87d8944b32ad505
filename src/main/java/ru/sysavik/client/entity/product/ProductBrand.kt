/*
 * A brand's code, name and optional url are carried through a Parcel as three strings in
 * declaration order. The url may be null because writeString and readString pass null through.
 */
package ru.sysavik.client.entity.product

import android.os.Parcel
import android.os.Parcelable

data class ProductBrand(
    val code: String,
    val name: String,
    val url: String?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeString(name)
        out.writeString(url)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductBrand> = object : Parcelable.Creator<ProductBrand> {
            // These arguments are read left to right, matching the write order. A null in the code
            // or name slot throws at the !!.
            override fun createFromParcel(parcel: Parcel): ProductBrand = ProductBrand(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )

            override fun newArray(size: Int): Array<ProductBrand?> = arrayOfNulls(size)
        }
    }
}
