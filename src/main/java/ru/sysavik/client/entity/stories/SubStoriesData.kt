/*
 * Describes one entry inside a story: a position plus link, type, image, video and text strings.
 * It is flattened to a Parcel as an int followed by the five strings in declaration order, and
 * CREATOR reads them back in that order.
 */
package ru.sysavik.client.entity.stories

import android.os.Parcelable.Creator
import android.os.Parcel
import android.os.Parcelable

data class SubStoriesData(
    val position: Int,
    val storyLink: String,
    val storyType: String,
    val storyImageUrl: String,
    val storyVideoUrl: String,
    val storyText: String
) : Parcelable {
    /**
     * The no-argument constructor gives position 0 and empty strings for all five text fields.
     */
    constructor() : this(
        0, "", "", "", "", ""
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.position)
        dest.writeString(this.storyLink)
        dest.writeString(this.storyType)
        dest.writeString(this.storyImageUrl)
        dest.writeString(this.storyVideoUrl)
        dest.writeString(this.storyText)
    }

    companion object {
        @JvmField
        val CREATOR: Creator<SubStoriesData> = object : Creator<SubStoriesData> {
            override fun createFromParcel(source: Parcel): SubStoriesData {
                // Each string read is cast to a non-null String, so a null in any of the five
                // slots makes the cast throw.
                return SubStoriesData(
                    source.readInt(),
                    source.readString() as String,
                    source.readString() as String,
                    source.readString() as String,
                    source.readString() as String,
                    source.readString() as String

                )
            }

            override fun newArray(size: Int): Array<SubStoriesData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
