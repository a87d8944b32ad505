/*
 * Describes one substitute offered for an ordered product and reuses ReplacedProduct.ProductUnit
 * for its unit. It is Parcelable so ReplacedProduct can embed it in its own parcel. writeToParcel
 * and ReplacementProductCreator share one field sequence, which differs from ReplacedProduct's: it
 * has no desired or diff amount, category follows weight, and the approval flag comes before
 * price.
 */
package ru.sysavik.client.entity.replacement

import android.os.Parcel
import android.os.Parcelable
import orders.replacement.SubstituteProduct

data class ReplacementProduct(
    override val id: String,
    override val goodId: Long,
    override val goodArticle: String,
    override val name: String,
    override val picture: String?,
    override val actualAmount: Double,
    val weight: Int?,
    val category: String?,
    override val unit: ReplacedProduct.ProductUnit,
    private val replacementApproved: Boolean,
    override val price: Double,
    val shortName: String
) : SubstituteProduct(), Parcelable {

    /**
     * Read-only view of the private approval flag, which is still a constructor parameter and so
     * still counts in equals and copy.
     */
    val isReplacementApproved get() = replacementApproved

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(id)
            writeLong(goodId)
            writeString(goodArticle)
            writeString(name)
            writeString(picture)
            writeDouble(actualAmount)
            // Presence flag, followed by the value only when it is set
            if (weight == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(weight)
            }
            // category is nullable and written directly, so it is read back with a plain
            // readString and no !!.
            writeString(category)
            writeString(unit.name)
            // Booleans travel as 1 or 0, and the reader treats any non-zero int as true.
            writeInt(if (replacementApproved) 1 else 0)
            writeDouble(price)
            writeString(shortName)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ReplacementProduct> = ReplacementProductCreator()

        class ReplacementProductCreator : Parcelable.Creator<ReplacementProduct> {

            override fun createFromParcel(parcel: Parcel) =
                ReplacementProduct(
                    id = parcel.readString()!!,
                    goodId = parcel.readLong(),
                    goodArticle = parcel.readString()!!,
                    name = parcel.readString()!!,
                    picture = parcel.readString(),
                    actualAmount = parcel.readDouble(),
                    weight = if (parcel.readInt() == 0) null else parcel.readInt(),
                    category = parcel.readString(),
                    unit = ReplacedProduct.ProductUnit.valueOf(parcel.readString()!!),
                    replacementApproved = parcel.readInt() != 0,
                    price = parcel.readDouble(),
                    shortName = parcel.readString()!!
                )

            // Returns a typed array of the requested size filled with nulls, as the
            // Parcelable.Creator contract for arrays expects.
            override fun newArray(size: Int) = arrayOfNulls<ReplacementProduct>(size)
        }
    }
}
