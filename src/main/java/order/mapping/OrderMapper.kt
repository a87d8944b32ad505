/*
 * Converts network order responses into the client's order entities, and replaces each missing
 * field with a fixed fallback instead of null: the placeholder text for strings, -1 for numbers,
 * false for flags and an empty list for collections. toOrderDetails builds one detailed order and
 * toOrdersPage builds a page of summary orders. Both use toBasketItem for line items,
 * parseCalendar for timestamps and toOrderStatus to turn the server's status text into an
 * OrderStatus2. Apart from the shared EMPTY_SHOP value the functions hold no state, so they can be
 * called in any order.
 */
package order.mapping

import app.checkout.OrdersInfo
import java.util.Calendar
import products.toProduct
import ru.sysavik.client.entity.Order
import ru.sysavik.client.entity.Order.OrderStatus2
import ru.sysavik.client.entity.Order.PayStatus.NOT_PAID
import ru.sysavik.client.entity.Order.PayStatus.PAID
import ru.sysavik.client.entity.orders.BasketItem
import ru.sysavik.client.entity.orders.OrderDetails
import ru.sysavik.client.entity.orders.OrderDetailsShop
import ru.sysavik.client.network.response.order.BasketItemResponse
import ru.sysavik.client.network.response.order.OrderResponse
import ru.sysavik.client.network.response.order.OrdersResponse
import ru.sysavik.client.network.response.order.order_details.OrderDetailsResponse
import ui.util.parseDate

/**
 * A single shared fallback is used whenever a details response has no shop; its id of -1 and its
 * empty strings mark the shop as absent.
 */
private val EMPTY_SHOP =
    OrderDetailsShop("", false, "", false, -1, "", "", "")

const val defaultValue: Int = 0

/**
 * Copies a line item field by field. A missing weight flag counts as not weighted, and the product
 * is converted with toProduct only when one is present; otherwise it stays null.
 */
fun toBasketItem(response: BasketItemResponse): BasketItem {
    return BasketItem(
        response.name,
        response.isWeight ?: false,
        response.quantity,
        response.grammarStep,
        response.required,
        response.price,
        response.discountPrice,
        response.positionPrice,
        response.type,
        response.product?.toProduct()
    )
}

/**
 * Parses a full timestamp with milliseconds and a zone offset. An empty string gives null, but a
 * non-empty string that parseDate cannot read gives a calendar holding the current time, not null.
 */
private fun parseCalendar(str: String): Calendar? {
    return if (str.isEmpty()) {
        null
    } else {
        Calendar.getInstance().also { calendar ->
            val date = str.parseDate("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            // The calendar already holds the current moment, so it is overwritten only when the
            // parse succeeds.
            if (date != null) {
                calendar.time = date
            }
        }
    }
}

/**
 * Builds the detailed order from one response. Absent strings become the placeholder text, absent
 * amounts -1.0 and an absent order id -1, so callers must treat these values as missing rather
 * than as real data.
 */
fun toOrderDetails(response: OrderDetailsResponse): OrderDetails {
    val accountNumber = response.accountNumber ?: "нет данных "
    val activeAuthorGroupsIds = response.activeAuthorGroupsIds ?: "нет данных "
    val authorId = response.authorId ?: "нет данных "
    val basketItems =
        response.basketItems?.map { basketItem -> toBasketItem(basketItem) } ?: emptyList()
    val coupons = response.coupons ?: emptyList()
    val courierName = response.courierName ?: "нет данных "
    val courierPhone = response.courierPhone ?: "нет данных "
    // createdAt is never null here: a missing value and an empty string (for which parseCalendar
    // returns null) both fall back to the current time.
    val createdAt = response.createdAt?.let { parseCalendar(it) } ?: Calendar.getInstance()
    val creditCardMask = response.creditCardMask ?: "нет данных "
    // Unlike createdAt, the cancel date stays null when it is missing or empty.
    val dateOrderCancel = response.dateOrderCancel?.let { parseCalendar(it) }
    val deliveryAddress = response.deliveryAddress ?: "нет данных "
    // The delivery date uses a date-only pattern; an unreadable string still yields a calendar set
    // to the current moment, and only a missing value gives null.
    val deliveryDate = response.deliveryDate?.let { dateStr ->
        Calendar.getInstance().also { calendar ->
            val date = dateStr.parseDate("yyyy-MM-dd")
            if (date != null) {
                calendar.time = date
            }
        }
    }
    val deliverySum = response.deliveryPrice ?: -1.0
    val orderId = response.orderId ?: -1
    val orderStatusAnswer = response.orderStatus
    val orderStatus =
        if (orderStatusAnswer != null) {
            // Both hold flags are passed as false, so here "Собран" always maps to SEARCH_COURIER
            // and "Отменен" to CANCELED, never to the hold variants; a missing status also becomes
            // CANCELED.
            toOrderStatus(orderStatusAnswer, false, false)
        } else OrderStatus2.CANCELED
    // The raw server text is kept next to the enum, so an unrecognised status that fell back to
    // CANCELED still carries its original wording.
    val orderStatusText = orderStatusAnswer ?: "нет данных "
    val paymentBonus = response.paymentBonus ?: -1.0
    val paymentDiscount = response.paymentDiscount ?: -1.0
    // Only an explicit true marks the order as paid; null and false both give NOT_PAID.
    val paymentStatus = if (response.paymentStatus == true) PAID else NOT_PAID
    val paymentSum = response.paymentSum ?: -1.0
    val paymentType = response.paymentType ?: "нет данных "
    val priceBeforeReplace = response.priceBeforeReplace ?: "нет данных "
    val receivingType = response.receivingType ?: "нет данных "
    // A present shop has each field defaulted separately (for example, a missing id becomes -1),
    // while a missing shop falls back to EMPTY_SHOP.
    val shop = response.shop?.let { shopResponse ->
        OrderDetailsShop(
            shopResponse.name ?: "нет данных ",
            shopResponse.isActive ?: false,
            shopResponse.address ?: "нет данных ",
            shopResponse.isDelivery ?: false,
            shopResponse.id ?: -1,
            shopResponse.latitude ?: "нет данных ",
            shopResponse.longitude ?: "нет данных ",
            shopResponse.xmlId ?: "нет данных "
        )
    } ?: EMPTY_SHOP
    val siteId = response.siteId ?: "нет данных "
    val timeSlot = response.timeSlot ?: "нет данных "
    val totalSum = response.totalSum ?: -1.0
    val isPickup = response.isPickup ?: false
    val completedDate = response.completedDate?.let { parseCalendar(it) }
    val endStorageDate = response.endStorageDate?.let { parseCalendar(it) }
    val isCancelledNotPaid = response.cancelledNotPaid ?: false
    val promisedDeliveryTime = response.promisedDeliveryTime
    val bonusPoints = response.bonusPoints
    val bonusPointsPercentage = response.bonusPointsPercentage
    // deliveryDateTime is always null and addressDescription is always the placeholder text here;
    // neither is read from the response.
    return OrderDetails(
        accountNumber = accountNumber,
        activeAuthorGroupsIds = activeAuthorGroupsIds,
        authorId = authorId,
        basketItems = basketItems,
        coupons = coupons,
        courierName = courierName,
        courierPhone = courierPhone,
        createdAt = createdAt,
        creditCardMask = creditCardMask,
        dateOrderCancel = dateOrderCancel,
        deliveryAddress = deliveryAddress,
        deliveryDate = deliveryDate,
        deliverySum = deliverySum,
        deliveryDateTime = null,
        orderId = orderId,
        status = orderStatus,
        orderStatus = orderStatusText,
        paymentBonus = paymentBonus,
        totalDiscount = paymentDiscount,
        addressDescription = "нет данных ",
        paymentStatus = paymentStatus,
        paymentSum = paymentSum,
        paymentType = paymentType,
        priceBeforeReplace = priceBeforeReplace,
        receivingType = receivingType,
        shop = shop,
        siteId = siteId,
        timeSlot = timeSlot,
        totalSum = totalSum,
        isPickup = isPickup,
        completedDate = completedDate,
        endStorageDate = endStorageDate,
        cancelledNotPaid = isCancelledNotPaid,
        promisedDeliveryTime = promisedDeliveryTime,
        bonusPoints = bonusPoints,
        bonusPointsPercentage = bonusPointsPercentage
    )
}

/**
 * Matches the exact status text, so any other spelling or any new status maps to CANCELED. The
 * flags affect only three statuses, and only when they are true. For example, "Собран" with
 * holdStatusResponse true gives HOLD_ERROR, while null or false gives SEARCH_COURIER.
 */
private fun toOrderStatus(
    orderStatusAnswer: String,
    holdStatusResponse: Boolean?,
    holdCancelledStatusResponse: Boolean?
): OrderStatus2 {
    return when (orderStatusAnswer) {
        "Оформлен" -> OrderStatus2.DECORATED
        "В пути" -> OrderStatus2.ON_THE_WAY
        "Доставлен" -> OrderStatus2.DELIVERED
        "Готов к выдаче" -> OrderStatus2.READY_TO_ISSUE
        "Выдан" -> OrderStatus2.ISSUED
        "Не выкуплен" -> OrderStatus2.NOT_REDEEMED
        "Собирается" -> OrderStatus2.COLLECT
        "Собран" -> if (holdStatusResponse == true) OrderStatus2.HOLD_ERROR else OrderStatus2.SEARCH_COURIER
        "Отменен" -> if (holdCancelledStatusResponse == true) OrderStatus2.CANCELED_BY_HOLD_ERROR else OrderStatus2.CANCELED
        "Согласование изменений" -> OrderStatus2.RECONCILIATION_REPLACEMENTS
        "Продолжаем собирать" -> if (holdStatusResponse == true) OrderStatus2.HOLD_ERROR else OrderStatus2.CONTINUE_COLLECT
        else -> OrderStatus2.CANCELED
    }
}

/**
 * Maps one page of orders and keeps count, page and pagesCount as received. Unlike toOrderDetails,
 * it passes each order's hold and cancelled-not-paid flags to toOrderStatus, so the hold variants
 * of the status can appear here.
 */
fun toOrdersPage(response: OrdersResponse): OrdersInfo {

    // In each order the sums fall back to -1: as a Float for totalSum and totalDiscount, and as a
    // Double for deliverySum. The shop name, location and address come from pharmacy, or from the
    // placeholder text when pharmacy is missing. An empty createdAt gives a null calendar rather
    // than the current time.
    return OrdersInfo(
        count = response.count,
        page = response.page,
        pagesCount = response.pagesCount,
        orders = response.data.map { orderResponse: OrderResponse ->
            Order(
                id = orderResponse.orderId.toString(),
                number = orderResponse.phone ?: "нет данных ",
                deliveryDate = orderResponse.deliveryDate?.let { dateStr ->
                    Calendar.getInstance().also { calendar ->
                        val date = dateStr.parseDate("yyyy-MM-dd")
                        // As in toOrderDetails, an unreadable delivery date leaves the current
                        // time in the calendar.
                        if (date != null) {
                            calendar.time = date
                        }
                    }
                },
                totalSum = orderResponse.totalSum ?: -1f,
                deliverySum = orderResponse.deliveryPrice ?: -1.0,
                totalDiscount = orderResponse.paymentDiscount ?: -1f,
                status = toOrderStatus(
                    orderResponse.orderStatus,
                    orderResponse.holdStatus,
                    orderResponse.cancelledNotPaidStatus
                ),
                payStatus = if (orderResponse.paymentStatus == true) PAID else NOT_PAID,
                deliveryType = orderResponse.pharmacy?.name ?: "нет данных ",
                basketItems = orderResponse.basketItems?.map { basketItem ->
                        toBasketItem(
                            basketItem
                        )
                    } ?: emptyList(),
                deliveryAddress = orderResponse.deliveryAddress,
                shopAddress = orderResponse.pharmacy?.location ?: "нет данных ",
                addressDescription = orderResponse.pharmacy?.address ?: "нет данных ",
                paymentType = orderResponse.paymentType,
                serviceId = orderResponse.siteId,
                orderStatus = orderResponse.orderStatus,
                priceBeforeReplace = orderResponse.priceBeforeReplace,
                promisedDeliveryTime = orderResponse.promisedDeliveryTime,
                bonusPoints = orderResponse.bonusPoints,
                dateOrderCancel = orderResponse.dateOrderCancel?.let { parseCalendar(it) },
                points = orderResponse.points,
                isPickup = orderResponse.isPickup ?: false,
                timeSlot = orderResponse.timeSlot,
                deliveryTimeSlot = orderResponse.deliveryTimeSlot,
                completedDate = if (!orderResponse.completedDate.isNullOrEmpty()) orderResponse.completedDate?.let { parseCalendar(it) } else null,
                endStorageDate = if (!orderResponse.endStorageDate.isNullOrEmpty()) orderResponse.endStorageDate?.let { parseCalendar(it) } else null,
                holdError = orderResponse.holdStatus,
                cancelledNotPaid = orderResponse.cancelledNotPaidStatus,
                createdAt = parseCalendar(orderResponse.createdAt),
                cancellationTimer = orderResponse.cancellationTimer,
                paymentLink = orderResponse.paymentLink,
            )
        }
    )
}
