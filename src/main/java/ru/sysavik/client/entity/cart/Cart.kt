/*
 * Represents one cart line with its pricing, quantity, availability flags and nested product, and
 * flattens it into an Android Parcel field by field. writeToParcel and CREATOR.createFromParcel
 * must follow exactly the same sequence, because a Parcel is read by position with no field names.
 * Adding, removing or reordering a field in one but not the other misaligns every later read.
 */
package ru.sysavik.client.entity.cart

import android.os.Parcel
import android.os.Parcelable
import ru.sysavik.client.entity.product.Product

data class Cart(
    val isElementRestrictionError: Boolean,
    val list: String,
    val position: Int,
    val cartId: Long,
    val productId: Long,
    val offerId: Long,
    val name: String,
    val quantity: Int,
    val grammar: Double?,
    val grammarStep: Double?,
    val price: Double,
    val oneQuantityPrice: Double,
    val oldPrice: Double?,
    val discountPrice: Double,
    val type: String,
    val isAvailable: Boolean,
    val isQuantityChanged: Boolean,
    val product: Product,
    val positionWeight: Double,
    val positionVolume: Double
) : Parcelable {
    // Old price for the whole quantity, or null when there is no old price.
    fun totalOldPrice() = oldPrice?.times(quantity)

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Booleans travel as ints: 1 for true and 0 for false, read back as readInt() != 0.
        out.writeInt(if (isElementRestrictionError) 1 else 0)
        out.writeString(list)
        out.writeInt(position)
        out.writeLong(cartId)
        out.writeLong(productId)
        out.writeLong(offerId)
        out.writeString(name)
        out.writeInt(quantity)
        // Nullable doubles use a presence flag: null writes just 0, while 2.5 writes 1 and then
        // 2.5. The reader checks the flag before calling readDouble, so a null takes no double
        // slot.
        if (grammar == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(grammar)
        }
        if (grammarStep == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(grammarStep)
        }
        out.writeDouble(price)
        out.writeDouble(oneQuantityPrice)
        if (oldPrice == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(oldPrice)
        }
        out.writeDouble(discountPrice)
        out.writeString(type)
        out.writeInt(if (isAvailable) 1 else 0)
        out.writeInt(if (isQuantityChanged) 1 else 0)
        // The product is written inline through its own writeToParcel, so its bytes sit between
        // isQuantityChanged and positionWeight. The reader must consume exactly those bytes
        // through Product.CREATOR.
        product.writeToParcel(out, flags)
        out.writeDouble(positionWeight)
        out.writeDouble(positionVolume)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Cart> {
            override fun createFromParcel(parcel: Parcel): Cart = with(parcel) {
                // The named arguments follow the constructor order, and Kotlin evaluates them in
                // the order written, so the reads here run in the same sequence as writeToParcel.
                Cart(
                    isElementRestrictionError = readInt() != 0,
                    list = readString()!!,
                    position = readInt(),
                    cartId = readLong(),
                    productId = readLong(),
                    offerId = readLong(),
                    name = readString()!!,
                    quantity = readInt(),
                    grammar = if (readInt() == 0) null else readDouble(),
                    grammarStep = if (readInt() == 0) null else readDouble(),
                    price = readDouble(),
                    oneQuantityPrice = readDouble(),
                    oldPrice = if (readInt() == 0) null else readDouble(),
                    discountPrice = readDouble(),
                    type = readString()!!,
                    isAvailable = readInt() != 0,
                    isQuantityChanged = readInt() != 0,
                    product = Product.CREATOR.createFromParcel(this),
                    positionWeight = readDouble(),
                    positionVolume = readDouble()
                )
            }

            override fun newArray(size: Int): Array<Cart?> =
                arrayOfNulls(size)
        }
    }
}
