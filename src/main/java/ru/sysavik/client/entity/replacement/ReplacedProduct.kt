/*
 * Holds one ordered product as it was picked: the amount wanted, the amount actually collected and
 * any proposed substitutes. It is Parcelable so it can be passed between Android components.
 * writeToParcel writes the fields in a fixed sequence and ReplacedProductCreator reads them back
 * in that same sequence, so the two must always change together. Each nested ReplacementProduct is
 * written inline by its own writeToParcel and rebuilt by its CREATOR.
 */
package ru.sysavik.client.entity.replacement

import android.os.Parcel
import android.os.Parcelable
import orders.replacement.SubstituteProduct

data class ReplacedProduct(
    override val id: String,
    override val goodId: Long,
    override val goodArticle: String,
    override val name: String,
    override val picture: String?,
    val desiredAmount: Double,
    override val actualAmount: Double,
    val diffAmount: Double,
    val weight: Int?,
    override val unit: ProductUnit,
    val state: ProductState,
    val replacements: List<ReplacementProduct>,
    override val price: Double,
    val shortName: String,
    val replacementApproved: Boolean
) : SubstituteProduct(), Parcelable {

    /**
     * CHANGED_WEIGHT and CHANGED_AMOUNT share the value "reconciliation", but parceling stores the
     * constant name, so the two still come back distinct.
     */
    enum class ProductState(val value: String) {
        ADDED("added"),
        NOT_ADDED("not_added"),
        NOT_AVAILABLE("not_available"),
        DECLINED("declined"),
        CHANGED_WEIGHT("reconciliation"),
        CHANGED_AMOUNT("reconciliation"),
        ADDED_WITH_REPLACEMENT("added_with_replacement"),
        NOT_REPLACED("not_changed")
    }

    enum class ProductUnit(val value: String) {
        PIECES("pieces"),
        MASS("kg")
    }

    /**
     * Computed once at construction. For example, desired 2.0, actual 1.5 and no approval gives
     * true, while an actual of 0.0 or an approved replacement gives false.
     */
    private val partial = actualAmount != 0.0 && desiredAmount != actualAmount && !replacementApproved
    val isPartial get() = partial
    /**
     * Like partial, this is fixed at construction and is not part of data-class equality, because
     * it is not a constructor parameter.
     */
    val hasReplacements = replacements.isNotEmpty()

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
            writeDouble(desiredAmount)
            writeDouble(actualAmount)
            writeDouble(diffAmount)
            // Presence flag, followed by the value only when it is set
            if (weight == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(weight)
            }
            // Enum names are written, not their value strings, and createFromParcel rebuilds them
            // with valueOf, which throws on a name that has no matching constant.
            writeString(unit.name)
            writeString(state.name)
            // The count comes before the elements so the reader knows how many nested products to
            // consume.
            writeInt(replacements.size)
            replacements.forEach { it.writeToParcel(out, flags) }
            writeDouble(price)
            writeString(shortName)
            writeInt(if (replacementApproved) 1 else 0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ReplacedProduct> = ReplacedProductCreator()

        class ReplacedProductCreator : Parcelable.Creator<ReplacedProduct> {

            override fun createFromParcel(parcel: Parcel) =
                ReplacedProduct(
                    id = parcel.readString()!!,
                    goodId = parcel.readLong(),
                    goodArticle = parcel.readString()!!,
                    name = parcel.readString()!!,
                    picture = parcel.readString(),
                    desiredAmount = parcel.readDouble(),
                    actualAmount = parcel.readDouble(),
                    diffAmount = parcel.readDouble(),
                    weight = if (parcel.readInt() == 0) null else parcel.readInt(),
                    unit = ProductUnit.valueOf(parcel.readString()!!),
                    state = ProductState.valueOf(parcel.readString()!!),
                    replacements = mutableListOf<ReplacementProduct>().apply {
                        repeat(parcel.readInt()) {
                            add(ReplacementProduct.CREATOR.createFromParcel(parcel))
                        }
                    },
                    price = parcel.readDouble(),
                    shortName = parcel.readString()!!,
                    replacementApproved = parcel.readInt() != 0
                )

            override fun newArray(size: Int) = arrayOfNulls<ReplacedProduct>(size)
        }
    }
}
