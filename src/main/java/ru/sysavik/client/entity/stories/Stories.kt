/*
 * Models one story with a mutable position and played flag, an optional list of sub-story entries
 * and a preview image, and moves it through a Parcel. writeToParcel and CREATOR walk the fields in
 * the same order: id, position, played flag, name, sort, a presence marker, the sub-story size and
 * entries, then the preview image. copyWithPosition builds a new story with another position,
 * while markAsPlayed changes the flag on the same instance.
 */
package ru.sysavik.client.entity.stories

import android.os.Parcelable.Creator
import android.os.Parcel
import android.os.Parcelable

data class Stories(
    val id: Long,
    var position: Int,
    var hasPlayed: Boolean,
    val storyName: String,
    val storySort: String,
    val storiesData: List<SubStoriesData>?,
    val storyPreviewImage: String
) : Parcelable {

    /**
     * @property position - позиция Story
     * @property hasPlayed - просмотрена ли Story
     * */


    companion object {
        @JvmField
        val CREATOR: Creator<Stories> = object : Creator<Stories> {
            override fun createFromParcel(source: Parcel): Stories {
                val id = source.readLong()
                val position = source.readInt()
                val hasPlayed = source.readInt() != 0
                val storyName = source.readString() as String
                val storySort = source.readString() as String
                // A marker of 0 means the list was null, so no size or entries follow. Otherwise a
                // size and that many entries come next; for example, two sub-stories are stored as
                // 1, 2, entry, entry.
                val storiesData: ArrayList<SubStoriesData>? = if (source.readInt() == 0) {
                    null
                } else {
                    val size = source.readInt()
                    val list = ArrayList<SubStoriesData>(size)
                    repeat(size) {
                        list.add(SubStoriesData.CREATOR.createFromParcel(source))
                    }
                    list
                }
                val storyPreviewImage = source.readString() as String

                return Stories(
                    id,
                    position,
                    hasPlayed,
                    storyName,
                    storySort,
                    storiesData,
                    storyPreviewImage
                )

            }

            override fun newArray(size: Int): Array<Stories?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Копия Stories с новой позицией
         *
         * @param storiesForCopy объект, для которого делаем копию
         * @param newPosition новая позиция
         */
        @JvmStatic
        fun copyWithPosition(
            storiesForCopy: Stories,
            newPosition: Int
        ): Stories {
            // Every field except position is taken from the source, and the same sub-story list
            // object is passed to both stories.
            return Stories(
                id = storiesForCopy.id,
                position = newPosition,
                hasPlayed = storiesForCopy.hasPlayed,
                storyName = storiesForCopy.storyName,
                storySort = storiesForCopy.storySort,
                storiesData = storiesForCopy.storiesData,
                storyPreviewImage = storiesForCopy.storyPreviewImage
            )
        }

    }

    /**
     * This changes the instance in place, and hasPlayed takes part in the data class equality and
     * hash, so the story's hash changes after this call.
     */
    fun markAsPlayed() {
        hasPlayed = true
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(position)
        dest.writeInt(if (hasPlayed) 1 else 0)
        dest.writeString(storyName)
        dest.writeString(storySort)
        // The marker lets a null list be told apart from an empty one: a null list writes only 0,
        // and an empty list writes 1 followed by size 0.
        dest.writeInt(if (storiesData == null) 0 else 1)
        storiesData?.let {
            dest.writeInt(it.size)
            it.forEach { substory -> substory.writeToParcel(dest, flags) }
        }
        dest.writeString(storyPreviewImage)
    }
}
