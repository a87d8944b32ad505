/*
 * Groups an order's status with its slot, completion, cancellation and promised dates;
 * @JvmOverloads lets Java omit defaulted fields.
 */
package model.holder

import java.util.Calendar

import ru.sysavik.client.entity.Order

data class OrderDatesHolder @JvmOverloads constructor(
    val status: Order.OrderStatus2,
    val startTimeSlot: String? = null,
    val completedDate: Calendar?,
    val dateOrderCancel: Calendar?,
    val promisedDateTime: Calendar? = null,
    val timeSlots: String?
)
