package mapper

import app.galvenor.shop.OrderAcceptanceStatus
import java.time.LocalTime
import ru.sysavik.client.entity.WorkTime
import ru.sysavik.client.entity.shop.Shop

/**
 * A shop that is off takes no orders; one that is not round the clock is closed outside its hours.
 */
fun Shop.toShopState(isActive: Boolean, now: LocalTime = LocalTime.now()): OrderAcceptanceStatus {
    if (!isActive) return OrderAcceptanceStatus.NOT_ACCEPT_ORDERS
    val opening = opening?.let(LocalTime::parse)
    val closing = closing?.let(LocalTime::parse)
    if (isRoundClock || opening == null || closing == null) return OrderAcceptanceStatus.WORKS_ON_SCHEDULE
    val outside = if (closing.isBefore(opening)) now.isBefore(opening) && now.isAfter(closing)
    else now.isBefore(opening) || now.isAfter(closing)
    return if (outside) OrderAcceptanceStatus.NOT_WORKING_TIME
    else OrderAcceptanceStatus.WORKS_ON_SCHEDULE
}

fun Shop.schedule(): WorkTime = WorkTime(opening.orEmpty(), closing.orEmpty())
