/*
 * Holds a start and end time as plain strings with no format checks and makes them parcelable,
 * writing start then end and reading them back in that order through CREATOR.
 */
package ru.sysavik.client.entity

import android.os.Parcel
import android.os.Parcelable

data class WorkTime(val start: String, val end: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(start)
        out.writeString(end)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WorkTime> {
            override fun createFromParcel(parcel: Parcel): WorkTime = with(parcel) {
                WorkTime(readString()!!, readString()!!)
            }

            override fun newArray(size: Int): Array<WorkTime?> = arrayOfNulls(size)
        }
    }
}
