/*
 * Carries a phone number, an optional id and a dispatch time in milliseconds. It flattens them
 * into a Parcel in the order id, phone, time, and CREATOR reads them back the same way.
 */
package ru.sysavik.client.entity.phone

import android.os.Parcel
import android.os.Parcelable

data class BriveViaInfo(val id: Int?, val phone: String, val dispatchTimeMills: Long): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BriveViaInfo> {
            override fun createFromParcel(parcel: Parcel): BriveViaInfo =
                BriveViaInfo(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readLong())

            override fun newArray(size: Int): Array<BriveViaInfo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A presence flag precedes id: 0 alone encodes null, while 1 is followed by the value,
        // matching the check in createFromParcel.
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeString(phone)
        out.writeLong(dispatchTimeMills)
    }

}
