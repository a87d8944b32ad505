/*
 * Carries a latitude and longitude pair through an Android Parcel. writeToParcel writes latitude
 * and then longitude, and CREATOR reads two doubles back in that same order.
 */
package ru.sysavik.client.entity.shop

import android.os.Parcelable.Creator
import android.os.Parcel
import android.os.Parcelable

data class Coordinates(
    val latitude: Double,
    val longitude: Double
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Creator<Coordinates> = object : Creator<Coordinates> {
            override fun createFromParcel(source: Parcel): Coordinates {
                // The first double read is the latitude and the second is the longitude, so
                // swapping these reads would silently swap the values.
                return Coordinates(
                    source.readDouble(),
                    source.readDouble()
                )
            }

            override fun newArray(size: Int): Array<Coordinates?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }


}
