/*
 * Holds one basket line and flattens it to and from an Android Parcel. writeToParcel emits the
 * fields in a fixed order, and BasketItemCreator reads them back in that same order. Nullable
 * numbers and the nested product are preceded by an int flag, 0 for absent, so the reader knows
 * whether a value follows.
 */
package ru.sysavik.client.entity.orders

import android.os.Parcel
import android.os.Parcelable
import ru.sysavik.client.entity.product.Product

data class BasketItem(
    val name: String?,
    val isWeight: Boolean,
    val quantity: Double,
    val grammarStep: Int?,
    val required: Float,
    val price: Double,
    val discountPrice: Float?,
    val positionPrice: Float,
    val type: String?,
    val product: Product?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeInt(if (isWeight) 1 else 0)
        out.writeDouble(quantity)
        // A null grammarStep writes only 0. A value such as 50 writes 1 then 50, two ints that the
        // reader consumes together.
        target@ when (grammarStep) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                out.writeInt(grammarStep)
            }
        }
        out.writeFloat(required)
        out.writeDouble(price)
        target@ when (discountPrice) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                out.writeFloat(discountPrice)
            }
        }
        out.writeFloat(positionPrice)
        out.writeString(type)
        // The product record is appended inline after its flag, so Product's own layout sits at
        // the end of this item's data.
        target@ when (product) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                product.writeToParcel(out, flags)
            }
        }
    }

    companion object {
        // Parcelable
        @JvmField
        val CREATOR: Parcelable.Creator<BasketItem> = BasketItemCreator()
    }

    class BasketItemCreator : Parcelable.Creator<BasketItem> {
        /**
         * Reads must mirror writeToParcel field for field. Reordering or adding a field on only
         * one side shifts every later read.
         */
        override fun createFromParcel(parcel: Parcel): BasketItem {
            return BasketItem(
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readDouble(),
                target@ when (parcel.readInt()) {
                    // Any nonzero flag counts as present, so the next int is read. A flag of 0
                    // leaves the field null and reads nothing more.
                    0 -> null
                    else -> parcel.readInt()
                },
                parcel.readFloat(),
                parcel.readDouble(),
                target@ when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readFloat()
                },
                parcel.readFloat(),
                parcel.readString(),
                target@ when (parcel.readInt()) {
                    0 -> null
                    else -> Product.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<BasketItem?> {
            return arrayOfNulls(size)
        }
    }
}
