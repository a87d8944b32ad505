/*
 * Parcelable holder for one story entry: a position followed by link, type, image URL, video URL
 * and text strings, each defaulting to empty. writeToParcel writes the int and then the five
 * strings, and the parcel constructor reads them back in that same order.
 */
package ru.sysavik.client.entity.stories

import android.os.Parcel
import android.os.Parcelable

data class StoriesData(
    val position: Int = 0,
    val storyLink: String = "",
    val storyType: String = "",
    val storyImageUrl: String = "",
    val storyVideoUrl: String = "",
    val storyText: String = "",
) : Parcelable {

    /**
     * The argument names only label the reads. The reads still run top to bottom, which must match
     * writeToParcel. Each !! throws if a null string was written.
     */
    constructor(parcel: Parcel) : this(
        position = parcel.readInt(),
        storyLink = parcel.readString()!!,
        storyType = parcel.readString()!!,
        storyImageUrl = parcel.readString()!!,
        storyVideoUrl = parcel.readString()!!,
        storyText = parcel.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        parcel.writeString(storyLink)
        parcel.writeString(storyType)
        parcel.writeString(storyImageUrl)
        parcel.writeString(storyVideoUrl)
        parcel.writeString(storyText)
    }

    companion object CREATOR : Parcelable.Creator<StoriesData> {
        override fun createFromParcel(parcel: Parcel): StoriesData {
            return StoriesData(parcel)
        }

        override fun newArray(size: Int): Array<StoriesData?> {
            return arrayOfNulls(size)
        }
    }
}
