/*
 * Product properties grouped into named blocks, each holding a list of values, packed into and
 * rebuilt from an Android Parcel. ProductBlock writes its two strings, then the number of values,
 * then each ProductValue through that value's own writeToParcel, and last its sort flag. CREATOR
 * reads everything back in the same order and hands each value to ProductValue.CREATOR. Nothing in
 * the parcel names a field, so reads must follow writes exactly: changing the order on one side
 * shifts every later read.
 */
package ru.sysavik.client.entity.product

import android.os.Parcel
import android.os.Parcelable

data class ProductBlock(
    val name: String?,
    val code: String?,
    val values: List<ProductValue>,
    val sort: Int?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(code)
        // The count goes first so the reader knows how many values to rebuild. Three values write
        // 3 and then three value records. An empty list writes 0, and the read loop then runs zero
        // times.
        out.writeInt(values.size)
        for (value in values) {
            // Each value is written inline rather than through writeParcelable, so no class name
            // is stored and the reader must call ProductValue.CREATOR directly.
            value.writeToParcel(out, flags)
        }
        // A nullable value is written as a presence flag followed by the value itself
        if (sort == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(sort)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductBlock> = object : Parcelable.Creator<ProductBlock> {
            override fun createFromParcel(parcel: Parcel): ProductBlock {
                val name = parcel.readString()
                val code = parcel.readString()
                val size = parcel.readInt()
                val values = ArrayList<ProductValue>(size)
                for (index in 0 until size) {
                    values.add(ProductValue.CREATOR.createFromParcel(parcel))
                }
                // The flag is read first, and the value is read only when the flag is nonzero.
                // Flag 1 followed by 5 gives sort 5. Flag 0 gives null and reads nothing more.
                val sort = if (parcel.readInt() == 0) null else parcel.readInt()
                return ProductBlock(name, code, values, sort)
            }

            override fun newArray(size: Int): Array<ProductBlock?> = arrayOfNulls(size)
        }
    }

    data class ProductValue(
        val name: String,
        val value: String,
        val propertyCode: String,
        val unit: String?,
        val sort: Int?
    ) : Parcelable {

        /**
         * The write order here must match the argument order in createFromParcel. The nullable
         * unit needs no flag because writeString and readString carry null themselves.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
            out.writeString(value)
            out.writeString(propertyCode)
            out.writeString(unit)
            if (sort == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(sort)
            }
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ProductValue> = object : Parcelable.Creator<ProductValue> {
                // Kotlin evaluates the arguments left to right, so the reads happen in write
                // order. The !! on the first three strings throws NullPointerException if the
                // parcel holds null there.
                override fun createFromParcel(parcel: Parcel): ProductValue = ProductValue(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )

                override fun newArray(size: Int): Array<ProductValue?> = arrayOfNulls(size)
            }
        }
    }
}
