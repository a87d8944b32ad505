/*
 * Describes an order's display state and moves it between Android components as a Parcelable. Two
 * time checks compare the current clock with orderDate to decide whether a replacement is due.
 * withReplacementDate builds a new status that differs only in replacementDate. writeToParcel and
 * CREATOR.createFromParcel must handle the twelve fields in one shared order. Calendars go through
 * Java serialization, and the nullable timer goes through a presence flag.
 */
package ru.sysavik.client.entity.orders

import android.os.Parcel
import android.os.Parcelable
import order.status.OrderUiStatus
import java.util.Calendar

/**
 * Статус заказа
 */
data class OrderStatus(
    val orderId: String,
    var status: OrderUiStatus,
    val orderPictures: List<String>,
    val replacementDate: Calendar?,
    val orderDate: Calendar,
    val clicked: Boolean,
    val isPickup: Boolean,
    val startTimeSlot: String?,
    val endStorageDate: Calendar?,
    val paymentLink: String?,
    val cancellationTimer: Int?,
    val isDialogShowed: Boolean
): Parcelable {

    /**
     * С момента заказа прошло меньше 12 часов
     */
    fun isRecent() = System.currentTimeMillis() - orderDate.timeInMillis < 43200000

    /**
     * Дата замены указана, с момента заказа прошло больше 12 минут
     *    и меньше 12 часов
     */
    fun isReplacementDue(): Boolean {
        // The window opens 720000 ms (12 × 60000) after orderDate and closes at 43200000 ms. An
        // order placed 30 minutes earlier (1800000 ms) qualifies if replacementDate is set. The
        // clock is read twice, once here and once inside isRecent.
        return replacementDate != null
            && (System.currentTimeMillis() - orderDate.timeInMillis > 12 * 60000)
            && isRecent()
    }

    companion object {
        @JvmStatic
        fun withReplacementDate(status: OrderStatus, replacementDate: Calendar?) = OrderStatus(
            orderId = status.orderId,
            status = status.status,
            orderPictures = status.orderPictures,
            replacementDate = replacementDate,
            orderDate = status.orderDate,
            clicked = status.clicked,
            isPickup = status.isPickup,
            startTimeSlot = status.startTimeSlot,
            endStorageDate = status.endStorageDate,
            paymentLink = status.paymentLink,
            cancellationTimer = status.cancellationTimer,
            isDialogShowed = status.isDialogShowed
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderStatus> {
            override fun createFromParcel(parcel: Parcel): OrderStatus {
                // status is restored by enum name via valueOf, which throws if the name matches no
                // OrderUiStatus constant. orderId, the picture list and orderDate must all be
                // present, or the non-null assertions and cast fail.
                return OrderStatus(
                    parcel.readString()!!,
                    OrderUiStatus.valueOf(parcel.readString()!!),
                    parcel.createStringArrayList()!!,
                    parcel.readSerializable() as Calendar?,
                    parcel.readSerializable() as Calendar,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readSerializable() as Calendar?,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<OrderStatus?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(orderId)
        out.writeString(status.name)
        out.writeStringList(orderPictures)
        out.writeSerializable(replacementDate)
        out.writeSerializable(orderDate)
        out.writeInt(if (clicked) 1 else 0)
        out.writeInt(if (isPickup) 1 else 0)
        out.writeString(startTimeSlot)
        out.writeSerializable(endStorageDate)
        out.writeString(paymentLink)
        // A leading 0 means null and 1 means a value follows. createFromParcel reads the flag
        // first and only then the timer.
        if (cancellationTimer == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(cancellationTimer)
        }
        out.writeInt(if (isDialogShowed) 1 else 0)
    }
}
