/*
 * Parses and formats dates for display in the Russian locale, building a new SimpleDateFormat on
 * each call. It covers order delivery labels chosen by order status, intervals, time slots,
 * deadlines, relative day names and a time-of-day range check. parseDate yields null on failure so
 * that callers can fall back. formatTwoHourWindow advances the Calendar it is called on by one
 * hour, and each helper that calls it passes that change on to its caller's Calendar.
 */
package ui.util

import app.checkout.PickupInterval
import java.text.DateFormat
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import ru.sysavik.client.entity.Order.OrderStatus2
import ru.sysavik.client.entity.Order.OrderStatus2.*

private val LOCALE_RU = Locale("ru")

/**
 * Parses the receiver as HH:mmZ, such as 14:30+0300, and prints the result in the default time
 * zone, so the hour may differ from the input; an unparseable string gives the current time.
 */
fun String.formatTimeOfDay(): String {
    val expected = Calendar.getInstance()
    parseDate("HH:mmZ")
        ?.let(expected::setTime)

    return with(expected) {
        return@with formatHourMinute()
    }
}

fun Calendar.formatWithPattern(pattern: String): String =
    SimpleDateFormat(pattern, LOCALE_RU)
        .format(this.time)

fun Calendar.formatHourMinute(): String = formatWithPattern("HH:mm")
fun Calendar.formatHour(): String = formatWithPattern("HH")

fun currentDateTimeString(): String =
    SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(Date())

/**
 * Returns null on unparseable input rather than throwing ParseException.
 */
fun String.parseDate(pattern: String): Date? {
    val dateFormat = SimpleDateFormat(pattern, LOCALE_RU)
    return dateFormat.parse(this, ParsePosition(0))
}

/**
 * Without deliveryStart, this gives createdAt's day and month name; a null createdAt prints null
 * for both.
 */
fun formatOrderDeliveryDate(
    deliveryStart: Calendar?,
    status: OrderStatus2,
    createdAt: Calendar?,
    connector: String
): String =
    deliveryStart?.let { calendar ->
        val date = "${calendar[Calendar.DAY_OF_MONTH]} ${calendar.getDisplayName(
            Calendar.MONTH,
            Calendar.LONG,
            LOCALE_RU
        )}"
        val time = calendar.formatHourMinute()
        // This when has no else, so its three groups must cover every OrderStatus2 constant.
        when (status) {
            NOT_REDEEMED,
            ISSUED,
            CANCELED,
            DELIVERED,
            CANCELED_BY_HOLD_ERROR,
            CANCELLED_REPLACEMENT -> "$date в $time"
            COLLECT,
            CONTINUE_COLLECT,
            ON_THE_WAY,
            SEARCH_COURIER,
            DECORATED -> calendar.formatDeliveryRange(connector)
            // This branch shows only the start time, after the relative day and the connector.
            RECONCILIATION_REPLACEMENTS,
            READY_TO_ISSUE,
            HOLD_ERROR -> "Доставка ${calendar.formatRelativeDay(
                SimpleDateFormat(
                    "dd MMMM",
                    LOCALE_RU
                )
            )},${connector}примерно в $time"
        }
    } ?: "${createdAt?.get(Calendar.DAY_OF_MONTH)} ${createdAt?.getDisplayName(
        Calendar.MONTH,
        Calendar.LONG,
        LOCALE_RU
    )}"

/**
 * The newline connector puts the time part on its own line.
 */
fun formatOrderDeliveryDefault(
    createdAt: Calendar?,
    status: OrderStatus2,
    deliveryDate: Calendar?
): String {
    // The delivery date is the delivery start, and createdAt the fallback.
    return formatOrderDeliveryDate(deliveryDate, status, createdAt, "\n")
}

fun PickupInterval.formatInterval() =
    "${from?.formatHourMinute()} - ${to.formatHourMinute()}"

/**
 * Unparseable input gives an empty string.
 */
fun formatUntilDate(dateTime: String): String =
    dateTime.parseDate("yyyy-MM-dd'T'HH:mm:ss")
        ?.let {
            "До ${SimpleDateFormat("dd MMMM (EEEE)", LOCALE_RU).format(it)}"
        } ?: ""

fun Calendar.formatDeliveryRange(connector: String): String =
    "Доставка ${
        formatRelativeDay(
            SimpleDateFormat(
                "dd MMMM",
                LOCALE_RU
            )
        )
    },$connector${formatTwoHourWindow()}"

fun formatTimeSlot(
    deliveryStart: Calendar?,
    delivery: String?,
    timeSlots: String,
    deliveryEnd: Calendar?
): String {
    // Only the text before the first dash is used, as a whole hour: for 10-12 the hour becomes 10
    // and the minutes are kept.
    val timeSlot = timeSlots.split("-")
    return if (deliveryStart != null){
        try {
            val date = deliveryStart.formatRelativeDay(SimpleDateFormat("dd MMMM", LOCALE_RU))

            // toInt runs before set, so a non-numeric part such as 10:00 throws before the
            // calendar is touched.
            deliveryStart.set(Calendar.HOUR_OF_DAY, timeSlot[0].toInt())
            "$delivery $date, ${deliveryStart.formatTwoHourWindow()}"
        }catch (e: Exception){
            // The fallback drops the delivery prefix and uses a space as the connector.
            deliveryStart.formatDeliveryRange(" ")
        }
    } else "${deliveryEnd?.get(Calendar.DAY_OF_MONTH)} ${deliveryEnd?.getDisplayName(
        Calendar.MONTH,
        Calendar.LONG,
        LOCALE_RU
    )}"
}

// Compares only the time of day; true when either bound can't be parsed
fun isNowInRange(now: Calendar, start: String, end: String): Boolean {
    val from = start.parseDate("HH:mmZ")
    val to = end.parseDate("HH:mmZ")
    val currentTime =
        GregorianCalendar(1970, 0, 1, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))
            .time
    // All three times are cut to milliseconds within a UTC day. The comparisons are strict, so the
    // exact bounds count as outside. A range that passes midnight, such as 22:00+0000 to
    // 06:00+0000, always gives false.
    return if (from != null && to != null) {
        (currentTime.time % (24 * 60 * 60 * 1000L)) >
        (from.time % (24 * 60 * 60 * 1000L)) &&
        (currentTime.time % (24 * 60 * 60 * 1000L)) <
        (to.time % (24 * 60 * 60 * 1000L))
    }
    else true
}

fun formatDate(date: Date, pattern: String): String =
    SimpleDateFormat(pattern, LOCALE_RU).format(date.time)

fun Calendar.formatIsoDate(): String =
    SimpleDateFormat("yyyy-MM-dd", LOCALE_RU).format(time)

fun Calendar.formatIsoTime(): String =
    SimpleDateFormat("HH:mm:ss", LOCALE_RU).format(time)

/**
 * Returns the start time and the time one hour later, so 14:30 gives 14:30-15:30, and leaves the
 * receiver advanced by that hour.
 */
fun Calendar.formatTwoHourWindow(): String {
    val start = formatHourMinute()
    add(Calendar.HOUR, 1)
    val end = formatHourMinute()
    return "$start-$end"
}

/**
 * Compares the dd.MM.yyyy strings of this date with today and tomorrow, returning сегодня or
 * завтра; any other day, past days included, is formatted with sdf.
 */
fun Calendar.formatRelativeDay(sdf: SimpleDateFormat): String {
    val now = Calendar.getInstance()
    val dayFormat: DateFormat = SimpleDateFormat("dd.MM.yyyy", LOCALE_RU)
    return when (val date = dayFormat.format(time)) {
        dayFormat.format(now.time) -> "сегодня"
        else -> {
            now.add(Calendar.DAY_OF_MONTH, 1)
            when (date) {
                dayFormat.format(now.time) -> "завтра"
                else -> sdf.format(time)
            }
        }
    }
}
