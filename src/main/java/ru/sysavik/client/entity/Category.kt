/*
 * Represents a catalog category together with its nested child categories and sends it through an
 * Android Parcel. writeToParcel writes the fields in a fixed order and recurses into each child.
 * CategoryCreator reads them back in exactly that order and builds a new tree. The origin property
 * is not written, so it comes back null after a round trip.
 */
package ru.sysavik.client.entity

import android.os.Parcel
import android.os.Parcelable

data class Category(
    val id: Long,
    val name: String,
    val code: String,
    val url: String,
    val image: String,
    val iconSvg: String?,
    val parentId: Int?,
    val children: List<Category>,
    val hasProducts: Boolean,
    val popularCategoryListId: MutableList<Int>,
    val popularProductCategoryListId: MutableList<Int>,
    val showCpfcBlock: Boolean?,
    val isNestedCategory: Boolean
) : Parcelable {

    enum class Origin {
        COMPILATIONS,
        CATALOG
    }

    /**
     * Declared in the class body, so the generated equals, hashCode, copy and toString ignore it.
     */
    var origin: Origin? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(code)
        dest.writeString(url)
        dest.writeString(image)
        dest.writeString(iconSvg)
        // A nullable Int is written as a presence flag and then the value: parentId 5 writes 1,5,
        // and null writes only 0.
        parentId.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it)
            }
        }
        // The count goes first so the reader knows how many nested records follow. Each child
        // writes its whole subtree.
        dest.writeInt(children.size)
        children.forEach { it.writeToParcel(dest, flags) }

        dest.writeInt(if (hasProducts) 1 else 0)

        // Lists are written as a size followed by the elements, so an empty list writes only 0.
        dest.writeInt(popularCategoryListId.size)
        popularCategoryListId.forEach { dest.writeInt(it) }

        dest.writeInt(popularProductCategoryListId.size)
        popularProductCategoryListId.forEach { dest.writeInt(it) }

        // Three states are encoded: null writes 0, true writes 1,1 and false writes 1,0.
        if (showCpfcBlock == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (showCpfcBlock) 1 else 0)
        }

        dest.writeInt(if (isNestedCategory) 1 else 0)
    }

    class CategoryCreator : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            // Reads must match writeToParcel field for field, so any change there has to be
            // mirrored here.
            val id = parcel.readLong()
            val name = parcel.readString()
            val code = parcel.readString()
            val url = parcel.readString()!!
            val image = parcel.readString()!!
            val iconSvg = parcel.readString()
            val parentId = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            val childrenCount = parcel.readInt()
            val children = ArrayList<Category>(childrenCount)
            for (i in 0 until childrenCount) {
                // Each child is rebuilt recursively through CREATOR, consuming exactly the ints
                // and strings that child wrote.
                children.add(CREATOR.createFromParcel(parcel))
            }

            val hasProducts = parcel.readInt() != 0
            val popularCategoryListIdSize = parcel.readInt()
            val popularCategoryListId = ArrayList<Int>(popularCategoryListIdSize)
            for (i in 0 until popularCategoryListIdSize) {
                popularCategoryListId.add(parcel.readInt())
            }
            val popularProductCategoryListIdSize = parcel.readInt()
            val popularProductCategoryListId = ArrayList<Int>(popularProductCategoryListIdSize)
            for (i in 0 until popularProductCategoryListIdSize) {
                popularProductCategoryListId.add(parcel.readInt())
            }
            // The second int is read only when the flag is nonzero.
            val showCpfcBlock = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val isNestedCategory = parcel.readInt() != 0
            return Category(
                id,
                name!!,
                code!!,
                url,
                image,
                iconSvg,
                parentId,
                children,
                hasProducts,
                popularCategoryListId,
                popularProductCategoryListId,
                showCpfcBlock,
                isNestedCategory
            )
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which is where the Parcelable framework
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Category> = CategoryCreator()
    }
}
