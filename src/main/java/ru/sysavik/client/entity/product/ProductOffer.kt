/*
 * Price and stock data for one product offer, written to a Parcel field by field in declaration
 * order. Non-null numbers and strings are written directly. createFromParcel must read every
 * field, flags included, in exactly the same sequence. The two derived properties are computed
 * from the stored fields and are never parceled.
 */
package ru.sysavik.client.entity.product

import android.os.Parcel
import android.os.Parcelable

data class ProductOffer(
    val id: Long,
    val name: String,
    val shopId: String?,
    val currentPrice: Double,
    val previousPrice: Double?,
    val discount: Double?,
    val quantity: Int,
    val grammar: Double?,
    val grammarStep: Double?,
    val priceStores: Double?,
    val currentPriceForUnit: Int?
) : Parcelable {

    /**
     * Both null and 0.0 count as empty. Grammar 0.0 gives true, and 0.5 gives false.
     */
    val isGrammarEmpty: Boolean
        get() = grammar == null || grammar == 0.0

    /**
     * This is true when there is no distinct earlier price. Previous 120.0 with current 99.0 gives
     * false. Previous 99.0, 0.0 or null gives true. The check uses exact Double equality.
     */
    val isPriceUnchanged: Boolean
        get() = previousPrice == null || previousPrice == 0.0 || previousPrice == currentPrice

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeString(shopId)
        out.writeDouble(currentPrice)
        // Nullable values are written as a presence flag followed by the value itself
        if (previousPrice == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(previousPrice)
        }
        if (discount == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(discount)
        }
        // Quantity is a non-null Int, so it is written without a flag.
        out.writeInt(quantity)
        if (grammar == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(grammar)
        }
        if (grammarStep == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(grammarStep)
        }
        if (priceStores == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(priceStores)
        }
        if (currentPriceForUnit == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(currentPriceForUnit)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductOffer> = object : Parcelable.Creator<ProductOffer> {
            // Arguments are evaluated left to right, so each flag is read just before its value.
            // The last argument reads an Int rather than a Double, matching writeInt for
            // currentPriceForUnit.
            override fun createFromParcel(parcel: Parcel): ProductOffer = ProductOffer(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )

            override fun newArray(size: Int): Array<ProductOffer?> = arrayOfNulls(size)
        }
    }
}
