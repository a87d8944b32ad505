/*
 * Pairs a CartData with a delivery price for parcelling: the CartData fields are written first,
 * then the double. totalPrice is fixed at construction; for example, 1000.0 plus 150.0 gives
 * 1150.0.
 */
package ru.sysavik.client.entity.cart

import android.os.Parcel
import android.os.Parcelable

data class CartWithDeliveryPrice(
    val cartData: CartData,
    val deliveryPrice: Double
) : Parcelable {

    val totalPrice = cartData.priceWithDiscount + deliveryPrice

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        cartData.writeToParcel(parcel, flags)
        parcel.writeDouble(deliveryPrice)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CartWithDeliveryPrice> {
        /**
         * Left-to-right argument evaluation reads CartData before the trailing double, matching
         * the write order.
         */
        override fun createFromParcel(parcel: Parcel) = CartWithDeliveryPrice(
            CartData.CREATOR.createFromParcel(parcel), parcel.readDouble()
        )

        override fun newArray(size: Int) = arrayOfNulls<CartWithDeliveryPrice?>(size)
    }
}
