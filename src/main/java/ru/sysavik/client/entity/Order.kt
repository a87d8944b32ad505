/*
 * Order is a Parcelable snapshot of a customer order: its sums, status, payment, delivery or
 * pickup details, time points and basket items. writeToParcel writes the fields in a fixed
 * sequence, and CREATOR.createFromParcel reads them back positionally in that same sequence. Enums
 * travel as their constant names, and Calendars travel as Serializable. Each nullable number,
 * nullable Boolean, nullable enum and nullable Shop is preceded by an int flag: 0 means null, 1
 * means a value follows. equals and hashCode work field by field over the constructor values, and
 * PaymentMethod is a separate small Parcelable that pairs a card number with an icon.
 */
package ru.sysavik.client.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import java.util.Calendar
import ru.sysavik.client.entity.orders.BasketItem
import ru.sysavik.client.entity.shop.Shop

/**
 * status, domain, shop and deliveryStatus are var and take part in equals and hashCode. Changing
 * one of them while the order sits in a HashSet or is a HashMap key leaves it stored under a stale
 * hash.
 */
class Order(
    val id: String,
    val number: String,
    val deliveryDate: Calendar?,
    val totalSum: Float,
    val deliverySum: Double,
    val totalDiscount: Float,
    var status: OrderStatus2,
    val payStatus: PayStatus,
    val deliveryType: String,
    val basketItems: List<BasketItem>,
    val deliveryAddress: String?,
    val shopAddress: String,
    val addressDescription: String,
    val paymentType: String? = null,
    var domain: String? = null,
    var shop: Shop? = null,
    val isContactlessDelivery: Boolean = false,
    var deliveryStatus: DeliveryStatus? = null,
    val serviceId: String? = null,
    val deliveryDateTime: Calendar? = null,
    val orderStatus: String,
    val deliveryTimeTo: Calendar? = null,
    val priceBeforeReplace: Double?,
    val promisedDeliveryTime: Calendar?,
    val bonusPoints: Double?,
    val dateOrderCancel: Calendar?,
    val points: Float?,
    val isPickup: Boolean,
    val timeSlot: String?,
    val deliveryTimeSlot: String?,
    val completedDate: Calendar?,
    val endStorageDate: Calendar?,
    val holdError: Boolean?,
    val cancelledNotPaid: Boolean?,
    val createdAt: Calendar?,
    val cancellationTimer: Int?,
    val paymentLink: String?,
    val replacementsType: String? = null
) : Parcelable {
    /**
     * Only the constant name is parcelled, and createFromParcel rebuilds it with valueOf, which
     * throws IllegalArgumentException for an unknown name. Renaming a constant therefore breaks
     * reading any parcel written under the old name. This enum is held apart from the String
     * orderStatus field, and nothing in this class keeps the two in step.
     */
    enum class OrderStatus2 {
        DECORATED,
        COLLECT,
        CONTINUE_COLLECT,
        ON_THE_WAY,
        DELIVERED,
        CANCELED,
        RECONCILIATION_REPLACEMENTS,
        ISSUED,
        NOT_REDEEMED,
        READY_TO_ISSUE,
        SEARCH_COURIER,
        HOLD_ERROR,
        CANCELED_BY_HOLD_ERROR,
        CANCELLED_REPLACEMENT
    }

    /**
     * Parcelled as a presence flag followed by the name, so a null deliveryStatus costs a single
     * int and reads back as null.
     */
    enum class DeliveryStatus {
        ALMOST,
        FIVE_MINUTES_TURKISH
    }

    /**
     * Always written by name with no presence flag, because payStatus is non-null.
     */
    enum class PayStatus {
        PAID,
        NOT_PAID
    }

    /**
     * icon is a drawable resource id, so it is only meaningful within the app's own resources. It
     * is parcelled as the string first, then the int.
     */
    class PaymentMethod(val cardNumber: String, @DrawableRes val icon: Int) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.run {
                writeString(cardNumber)
                writeInt(icon)
            }
        }

        /**
         * Compares the same two fields that hashCode mixes, so equal methods always hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PaymentMethod) return false

            if (cardNumber != other.cardNumber) return false
            if (icon != other.icon) return false

            return true
        }

        override fun hashCode(): Int {
            var result = cardNumber.hashCode()
            // For example, with a cardNumber hash of 10 and an icon of 5, the result is 31*10+5 =
            // 315.
            result = 31 * result + icon
            return result
        }

        override fun toString(): String {
            return "PaymentMethod(cardNumber=$cardNumber, icon=$icon)"
        }

        companion object CREATOR : Parcelable.Creator<PaymentMethod> {
            override fun createFromParcel(parcel: Parcel): PaymentMethod {
                // Reads in the order writeToParcel wrote: the string, then the int.
                return PaymentMethod(parcel.readString(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<PaymentMethod?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The write sequence is a contract with createFromParcel. Any field added, removed or
     * reordered here must change at the same position there, or every later read will pick up the
     * wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(id)
            writeString(number)
            // writeSerializable accepts null, so a missing date needs no separate flag here.
            writeSerializable(deliveryDate)
            writeFloat(totalSum)
            writeDouble(deliverySum)
            writeFloat(totalDiscount)
            // Written by name; the reading side depends on valueOf matching it exactly.
            writeString(status.name)
            writeString(payStatus.name)
            writeString(deliveryType)
            // The count is written first so the reader knows how many BasketItem records follow;
            // each item then writes its own fields inline.
            writeInt(basketItems.size)
            basketItems.forEach {
                it.writeToParcel(dest, flags)
            }
            writeString(deliveryAddress)
            writeString(shopAddress)
            writeString(addressDescription)
            writeString(paymentType)
            writeString(domain)
            // A flag of 0 means no shop; a flag of 1 means the Shop's own fields follow.
            shop.also {
                if (it == null) writeInt(0)
                else {
                    writeInt(1)
                    it.writeToParcel(dest, flags)
                }
            }
            // Booleans go as ints, 1 for true and 0 for false, and the reader treats any non-zero
            // value as true.
            writeInt(if (isContactlessDelivery) 1 else 0)
            deliveryStatus.also {
                if (it == null) writeInt(0)
                else {
                    writeInt(1)
                    writeString(it.name)
                }
            }
            writeString(serviceId)
            writeSerializable(deliveryDateTime)
            writeString(orderStatus)
            writeSerializable(deliveryTimeTo)
            // For example, null writes just int 0, while 12.5 writes int 1 followed by double
            // 12.5.
            priceBeforeReplace.also {
                if (it == null) writeInt(0)
                else {
                    writeInt(1)
                    writeDouble(it)
                }
            }
            writeSerializable(promisedDeliveryTime)
            bonusPoints.also {
                if (it == null) writeInt(0)
                else {
                    writeInt(1)
                    writeDouble(it)
                }
            }
            writeSerializable(dateOrderCancel)
            points.also {
                if (it == null) writeInt(0)
                else {
                    writeInt(1)
                    writeFloat(it)
                }
            }
            writeInt(if (isPickup) 1 else 0)
            writeString(timeSlot)
            writeString(deliveryTimeSlot)
            writeSerializable(completedDate)
            writeSerializable(endStorageDate)
            // Here a nullable Boolean takes two ints. null writes 0; true writes 1,1; false writes
            // 1,0. The reader checks the first int before reading the second.
            holdError.also {
                if (it == null) writeInt(0)
                else {
                    writeInt(1)
                    writeInt(if (it) 1 else 0)
                }
            }
            cancelledNotPaid.also {
                if (it == null) writeInt(0)
                else {
                    writeInt(1)
                    writeInt(if (it) 1 else 0)
                }
            }
            writeSerializable(createdAt)
            // The flag comes first, then the raw int timer value.
            cancellationTimer.also {
                if (it == null) writeInt(0)
                else {
                    writeInt(1)
                    writeInt(it)
                }
            }
            // writeString handles null itself, so these trailing nullable strings need no flags.
            // They must remain the last two reads.
            writeString(paymentLink)
            writeString(replacementsType)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * basketItems renders through the list's toString, which in turn depends on
     * BasketItem.toString.
     */
    override fun toString(): String {
        return "Order(id=$id, number=$number, deliveryDate=$deliveryDate, totalSum=$totalSum, " +
                "deliverySum=$deliverySum, totalDiscount=$totalDiscount, status=$status, " +
                "payStatus=$payStatus, deliveryType=$deliveryType, basketItems=$basketItems, " +
                "deliveryAddress=$deliveryAddress, shopAddress=$shopAddress, " +
                "addressDescription=$addressDescription, paymentType=$paymentType, domain=$domain, " +
                "shop=$shop, isContactlessDelivery=$isContactlessDelivery, " +
                "deliveryStatus=$deliveryStatus, serviceId=$serviceId, " +
                "deliveryDateTime=$deliveryDateTime, orderStatus=$orderStatus, " +
                "deliveryTimeTo=$deliveryTimeTo, priceBeforeReplace=$priceBeforeReplace, " +
                "promisedDeliveryTime=$promisedDeliveryTime, bonusPoints=$bonusPoints, " +
                "dateOrderCancel=$dateOrderCancel, points=$points, isPickup=$isPickup, " +
                "timeSlot=$timeSlot, deliveryTimeSlot=$deliveryTimeSlot, " +
                "completedDate=$completedDate, endStorageDate=$endStorageDate, " +
                "holdError=$holdError, cancelledNotPaid=$cancelledNotPaid, createdAt=$createdAt, " +
                "cancellationTimer=$cancellationTimer, paymentLink=$paymentLink, " +
                "replacementsType=$replacementsType)"
    }

    /**
     * Non-null floats and doubles are compared with compareTo. So NaN equals NaN and 0.0 differs
     * from -0.0, which matches how Float and Double hashCode treat those values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Order) return false

        if (id != other.id) return false
        if (number != other.number) return false
        // Calendar.equals also compares time zone and week settings, so two calendars at the same
        // instant but in different zones are unequal.
        if (deliveryDate != other.deliveryDate) return false
        if (totalSum.compareTo(other.totalSum) != 0) return false
        if (deliverySum.compareTo(other.deliverySum) != 0) return false
        if (totalDiscount.compareTo(other.totalDiscount) != 0) return false
        if (status != other.status) return false
        if (payStatus != other.payStatus) return false
        if (deliveryType != other.deliveryType) return false
        // List equality is element-wise and order-sensitive; it relies on BasketItem.equals.
        if (basketItems != other.basketItems) return false
        if (deliveryAddress != other.deliveryAddress) return false
        if (shopAddress != other.shopAddress) return false
        if (addressDescription != other.addressDescription) return false
        if (paymentType != other.paymentType) return false
        if (domain != other.domain) return false
        if (shop != other.shop) return false
        if (isContactlessDelivery != other.isContactlessDelivery) return false
        if (deliveryStatus != other.deliveryStatus) return false
        if (serviceId != other.serviceId) return false
        if (deliveryDateTime != other.deliveryDateTime) return false
        if (orderStatus != other.orderStatus) return false
        if (deliveryTimeTo != other.deliveryTimeTo) return false
        if (priceBeforeReplace != other.priceBeforeReplace) return false
        if (promisedDeliveryTime != other.promisedDeliveryTime) return false
        if (bonusPoints != other.bonusPoints) return false
        if (dateOrderCancel != other.dateOrderCancel) return false
        if (points != other.points) return false
        if (isPickup != other.isPickup) return false
        if (timeSlot != other.timeSlot) return false
        if (deliveryTimeSlot != other.deliveryTimeSlot) return false
        if (completedDate != other.completedDate) return false
        if (endStorageDate != other.endStorageDate) return false
        if (holdError != other.holdError) return false
        if (cancelledNotPaid != other.cancelledNotPaid) return false
        if (createdAt != other.createdAt) return false
        if (cancellationTimer != other.cancellationTimer) return false
        if (paymentLink != other.paymentLink) return false
        if (replacementsType != other.replacementsType) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash. A null contributes 0, and a
        // Boolean contributes 1 or 0, covering the same fields that equals checks.
        var result = id.hashCode()
        result = 31 * result + number.hashCode()
        result = 31 * result + (deliveryDate?.hashCode() ?: 0)
        result = 31 * result + totalSum.hashCode()
        result = 31 * result + deliverySum.hashCode()
        result = 31 * result + totalDiscount.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + payStatus.hashCode()
        result = 31 * result + deliveryType.hashCode()
        result = 31 * result + basketItems.hashCode()
        result = 31 * result + (deliveryAddress?.hashCode() ?: 0)
        result = 31 * result + shopAddress.hashCode()
        result = 31 * result + addressDescription.hashCode()
        result = 31 * result + (paymentType?.hashCode() ?: 0)
        result = 31 * result + (domain?.hashCode() ?: 0)
        result = 31 * result + (shop?.hashCode() ?: 0)
        // An if used as an expression yields the Boolean term, added after the multiplication.
        result = 31 * result + if (isContactlessDelivery) 1 else 0
        result = 31 * result + (deliveryStatus?.hashCode() ?: 0)
        result = 31 * result + (serviceId?.hashCode() ?: 0)
        result = 31 * result + (deliveryDateTime?.hashCode() ?: 0)
        result = 31 * result + orderStatus.hashCode()
        result = 31 * result + (deliveryTimeTo?.hashCode() ?: 0)
        result = 31 * result + (priceBeforeReplace?.hashCode() ?: 0)
        result = 31 * result + (promisedDeliveryTime?.hashCode() ?: 0)
        result = 31 * result + (bonusPoints?.hashCode() ?: 0)
        result = 31 * result + (dateOrderCancel?.hashCode() ?: 0)
        result = 31 * result + (points?.hashCode() ?: 0)
        result = 31 * result + if (isPickup) 1 else 0
        result = 31 * result + (timeSlot?.hashCode() ?: 0)
        result = 31 * result + (deliveryTimeSlot?.hashCode() ?: 0)
        result = 31 * result + (completedDate?.hashCode() ?: 0)
        result = 31 * result + (endStorageDate?.hashCode() ?: 0)
        result = 31 * result + (holdError?.hashCode() ?: 0)
        result = 31 * result + (cancelledNotPaid?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (cancellationTimer?.hashCode() ?: 0)
        result = 31 * result + (paymentLink?.hashCode() ?: 0)
        result = 31 * result + (replacementsType?.hashCode() ?: 0)
        return result
    }

    /**
     * Constructor arguments are evaluated left to right, and each argument performs its own reads.
     * So the argument list order must equal the write order in writeToParcel. For flagged values,
     * the flag int is read first, and the value is read only when the flag is non-zero.
     */
    companion object CREATOR : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel): Order {
            return Order(
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Calendar?,
                parcel.readFloat(),
                parcel.readDouble(),
                parcel.readFloat(),
                OrderStatus2.valueOf(parcel.readString()),
                PayStatus.valueOf(parcel.readString()),
                parcel.readString(),
                ArrayList<BasketItem>().apply {
                    // The range end is evaluated once, consuming the count before any item is
                    // read. The loop then reads exactly that many BasketItem records, and a count
                    // of 0 reads none.
                    for (i in 0 until parcel.readInt()) add(BasketItem.CREATOR.createFromParcel(parcel))
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Shop.CREATOR.createFromParcel(parcel),
                (parcel.readInt() != 0),
                if (parcel.readInt() == 0) null else DeliveryStatus.valueOf(parcel.readString()),
                parcel.readString(),
                parcel.readSerializable() as Calendar?,
                parcel.readString(),
                parcel.readSerializable() as Calendar?,
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readSerializable() as Calendar?,
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readSerializable() as Calendar?,
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                (parcel.readInt() != 0),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Calendar?,
                parcel.readSerializable() as Calendar?,
                if (parcel.readInt() == 0) null else (parcel.readInt() != 0),
                if (parcel.readInt() == 0) null else (parcel.readInt() != 0),
                parcel.readSerializable() as Calendar?,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }
}
