/*
 * Carries the full details of one order and lets them pass through an Android Parcel.
 * writeToParcel writes every field in declaration order, and OrderDetailsCreator must read them
 * back in exactly that order. It hands basket lines to BasketItem.CREATOR and the shop to
 * OrderDetailsShop.CREATOR. Enums travel by constant name, and optional doubles use a leading int
 * flag. bonusPointsInfo is derived on each access and is not part of the parcel.
 */
package ru.sysavik.client.entity.orders

import android.os.Parcel
import android.os.Parcelable
import model.pricing.BonusPoints
import ru.sysavik.client.entity.Order
import java.util.Calendar

data class OrderDetails(
    val accountNumber: String,
    val activeAuthorGroupsIds: String,
    val authorId: String,
    val basketItems: List<BasketItem>?,
    val coupons: List<String>,
    val courierName: String,
    val courierPhone: String,
    val createdAt: Calendar,
    val creditCardMask: String,
    val dateOrderCancel: Calendar?,
    val deliveryAddress: String,
    val deliveryDate: Calendar?,
    val deliverySum: Double,
    val deliveryDateTime: Calendar?,
    val orderId: Int,
    val status: Order.OrderStatus2,
    val orderStatus: String,
    val paymentBonus: Double,
    val totalDiscount: Double,
    val addressDescription: String,
    val paymentStatus: Order.PayStatus,
    val paymentSum: Double,
    val paymentType: String,
    val priceBeforeReplace: String,
    val receivingType: String,
    val shop: OrderDetailsShop,
    val siteId: String,
    val timeSlot: String?,
    val totalSum: Double,
    val isPickup: Boolean,
    val completedDate: Calendar?,
    val endStorageDate: Calendar?,
    val cancelledNotPaid: Boolean,
    val promisedDeliveryTime: Calendar?,
    val bonusPoints: Double?,
    val bonusPointsPercentage: Double?
) : Parcelable {

    /**
     * Builds a new BonusPoints from the two nullable bonus fields on every read. Nothing is
     * cached, so it always reflects the current field values.
     */
    val bonusPointsInfo: BonusPoints
        get() = BonusPoints(bonusPoints, bonusPointsPercentage)


    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(accountNumber)
        out.writeString(activeAuthorGroupsIds)
        out.writeString(authorId)
        // A null basketItems is written as an empty list;
        // the reader always rebuilds a list, never null.
        out.writeInt(basketItems?.size ?: 0)
        for (element in basketItems.orEmpty()) {
            element.writeToParcel(out, flags)
        }
        // writeStringList keeps element order. The reader rebuilds the list with
        // createStringArrayList and requires it to be non-null.
        out.writeStringList(coupons)
        out.writeString(courierName)
        out.writeString(courierPhone)
        // Calendars go through Java serialization. createdAt must be non-null here because the
        // reader casts it to a non-null Calendar.
        out.writeSerializable(createdAt)
        out.writeString(creditCardMask)
        out.writeSerializable(dateOrderCancel)
        out.writeString(deliveryAddress)
        out.writeSerializable(deliveryDate)
        out.writeDouble(deliverySum)
        out.writeSerializable(deliveryDateTime)
        out.writeInt(orderId)
        // Enums are stored by constant name and resolved with valueOf when read, which throws if
        // the name matches no constant of the enum.
        out.writeString(status.name)
        out.writeString(orderStatus)
        out.writeDouble(paymentBonus)
        out.writeDouble(totalDiscount)
        out.writeString(addressDescription)
        out.writeString(paymentStatus.name)
        out.writeDouble(paymentSum)
        out.writeString(paymentType)
        out.writeString(priceBeforeReplace)
        out.writeString(receivingType)
        // The shop has no presence flag because it is non-null. Its own fields occupy this slot,
        // and OrderDetailsShop.CREATOR reads them at the same point.
        shop.writeToParcel(out, flags)
        out.writeString(siteId)
        out.writeString(timeSlot)
        out.writeDouble(totalSum)
        // Booleans are stored as ints, 1 or 0, and the reader treats any nonzero value as true.
        out.writeInt(if (isPickup) 1 else 0)
        out.writeSerializable(completedDate)
        out.writeSerializable(endStorageDate)
        out.writeInt(if (cancelledNotPaid) 1 else 0)
        out.writeSerializable(promisedDeliveryTime)
        // A present bonusPoints of 120.0 writes int 1 and then the double, while null writes only
        // int 0.
        target@ when (bonusPoints) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                out.writeDouble(bonusPoints)
            }
        }
        target@ when (bonusPointsPercentage) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                out.writeDouble(bonusPointsPercentage)
            }
        }
    }

    companion object {
        // Parcelable
        @JvmField
        val CREATOR: Parcelable.Creator<OrderDetails> = OrderDetailsCreator()
    }

    class OrderDetailsCreator : Parcelable.Creator<OrderDetails> {
        override fun createFromParcel(parcel: Parcel): OrderDetails {
            // Arguments follow the constructor's order, which matches the write order. A !! on a
            // string that was written as null, or a non-null cast on a missing Calendar, throws
            // while reading.
            return OrderDetails(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt().let { count ->
                    ArrayList<BasketItem>(count).apply {
                        // Each iteration consumes one full BasketItem record, including its nested
                        // product, so the count must equal the number of records written. A count
                        // of 2 reads exactly two.
                        repeat(count) {
                            add(BasketItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as Calendar,
                parcel.readString()!!,
                parcel.readSerializable() as Calendar?,
                parcel.readString()!!,
                parcel.readSerializable() as Calendar?,
                parcel.readDouble(),
                parcel.readSerializable() as Calendar?,
                parcel.readInt(),
                Order.OrderStatus2.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                Order.PayStatus.valueOf(parcel.readString()!!),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                OrderDetailsShop.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readSerializable() as Calendar?,
                parcel.readSerializable() as Calendar?,
                parcel.readInt() != 0,
                parcel.readSerializable() as Calendar?,
                target@ when (parcel.readInt()) {
                    // Flag 0 leaves bonusPoints null. Any other value means a double follows and
                    // is read next.
                    0 -> null
                    else -> parcel.readDouble()
                },
                target@ when (parcel.readInt()) {
                    // The percentage is the last field, so its flag and value are the final data
                    // this reader takes from the parcel.
                    0 -> null
                    else -> parcel.readDouble()
                }
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as the Parcelable.Creator
         * contract expects.
         */
        override fun newArray(size: Int): Array<OrderDetails?> {
            return arrayOfNulls(size)
        }
    }
}
