package shop.model

import app.galvenor.shop.OrderAcceptanceStatus
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.WorkTime
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.entity.shop.Shop
import java.util.Calendar

/**
 * The pickup shop found by its xml id, as the cart's Shop of the selected service.
 */
fun ShopByXmlId?.toShop(service: ShopService): Shop? = this?.let {
    Shop(
        it.id, it.externalId, it.name, it.xmlId, service, it.isActive, true, it.isDelivery, false,
        null, null, it.phone, it.coordinates, it.email, it.storeFormat, it.formattedAddress, it.subjectRegion,
        it.district, it.region, it.filial, it.okrug, it.index, it.city, it.settlement, it.street, it.house,
        it.korpus, it.room, "", "", null, service.areaId, it.deliveryWorkFrom, it.deliveryWorkTill, null,
        Double.MAX_VALUE, it.deliveryType, null, 0L, null, false
    )
}

/**
 * A pickup shop as the address the cart is delivered to.
 */
fun PickupAddress.PickupShop.toAddress(): Address =
    Address(0L, latitude, longitude, "", formattedAddress, "", null, null, null, null, null)

/**
 * Today's hours of the shop: round the clock, or its opening and closing times.
 */
fun getTodayWorkTime(shop: Shop): WorkTime =
    if (shop.isRoundClock) WorkTime("00:00", "23:59") else WorkTime(shop.opening ?: "00:00", shop.closing ?: "23:59")

/**
 * Whether the shop takes orders now: not when it is closed, not outside today's hours.
 */
fun getAcceptanceStatus(shop: Shop, isOpen: Boolean): OrderAcceptanceStatus {
    if (!isOpen) return OrderAcceptanceStatus.NOT_ACCEPT_ORDERS
    val hours = getTodayWorkTime(shop)
    val now = Calendar.getInstance()
    val time = "%02d:%02d".format(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))
    val outside = if (hours.end < hours.start) time < hours.start && time > hours.end
    else time < hours.start || time > hours.end
    return if (outside) OrderAcceptanceStatus.NOT_WORKING_TIME
    else OrderAcceptanceStatus.WORKS_ON_SCHEDULE
}
