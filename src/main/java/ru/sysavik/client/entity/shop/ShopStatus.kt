/*
 * Pairs an active flag with a message and moves them through a Parcel. The flag is written as an
 * int and the message follows, and CREATOR reads them back in that order.
 */
package ru.sysavik.client.entity.shop

import android.os.Parcelable.Creator
import android.os.Parcel
import android.os.Parcelable

data class ShopStatus(
    val isActive: Boolean,
    val message: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // True is stored as 1 and false as 0. On reading, any non-zero value counts as true.
        dest.writeInt( if (this.isActive) 1 else 0)
        dest.writeString(this.message)
    }
    companion object {
        @JvmField
        val CREATOR: Creator<ShopStatus> = object : Creator<ShopStatus> {
            override fun createFromParcel(source: Parcel): ShopStatus {
                return ShopStatus(
                    source.readInt() != 0,
                    source.readString() as String
                )
            }

            override fun newArray(size: Int): Array<ShopStatus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
