/*
 * Corrects a masked date as the user types. Each formatted value is split into segments, and each
 * segment is clamped to its allowed range. A complete date later than now is replaced by today. A
 * shared Calendar keeps the typed year and month, so the day limit matches them. The corrected
 * text is written back only when it differs, which keeps the watcher from rewriting its own output
 * again and again.
 */
package app.datemask

import android.widget.EditText
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.FormatWatcher
import ui.util.formatDate
import ui.util.parseDate
import java.util.Calendar
import java.util.Date

class DateMaskWatcher(
    private val editText: EditText,
    private val calendar: Calendar,
    private val dayRangeProvider: (Calendar) -> Pair<String, String>,
    private val monthRange: ClosedRange<String>,
    private val yearRange: IntRange,
    private val config: DateMaskConfig,
) : FormattedTextChangeListener {

    /**
     * Starting from January 2000 caps days at 31 until a month or year is typed.
     */
    init {
        calendar.clear()
        calendar.set(Calendar.YEAR, 2000)
        calendar.set(Calendar.MONTH, 0)
    }

    override fun onTextFormatted(formatter: FormatWatcher?, formatted: String?) {
        if (formatted == null) return
        val separator = config.separator.value

        // The mask adds a separator once a segment is full; dropping it stops the split from
        // yielding an empty last segment.
        val raw = if (formatted.endsWith(separator)) null else formatted
        val text = raw ?: formatted.dropLast(1)
        val split = text.split(separator)
        // zip stops at the shorter list, so only segments typed so far are kept; with Day, Month,
        // Year, "12.0" gives Day and Month.
        val segments = config.segments.zip(split).toMap()

        // Each clamp is wrapped in a lambda and run only in associate after sorting, so Year and
        // then Month update the calendar before Day reads its maximum.
        val converted = segments
            .map { (kind, segment) ->
                when (kind) {
                    DateMaskConfig.SegmentKind.Day -> {
                        {
                            val (min, max) = dayRangeProvider(calendar)

                            // Bounds are cut to the typed length and compared as strings. With
                            // February 2000, "31" becomes "29" and a single "3" becomes "2".
                            val minDay = min.take(segment.length)
                            val maxDay = max.take(segment.length)
                            DateSegment.Day(segment.coerceIn(minDay, maxDay))
                        }
                    }
                    DateMaskConfig.SegmentKind.Month -> {
                        {
                            val minMonth = monthRange.start.take(segment.length)
                            val maxMonth = monthRange.endInclusive.take(segment.length)

                            DateSegment.Month(segment.coerceIn(minMonth..maxMonth) { month ->
                                calendar.set(Calendar.MONTH, month.toInt() - 1)
                            })
                        }
                    }
                    DateMaskConfig.SegmentKind.Year -> {
                        {
                            val minYear = config.yearLength.toString().take(segment.length)
                            val maxYear = yearRange.last.toString().take(segment.length)
                            DateSegment.Year(segment.coerceIn(minYear..maxYear) { year ->
                                if (year.length == config.yearLength.toString().length) {
                                    calendar.set(Calendar.YEAR, year.toInt())
                                } else {
                                    calendar.set(Calendar.YEAR, 2000) //default year
                                }
                            })
                        }
                    }
                } to kind
            }
            .sortedWith(SegmentComparator())
            .associate { (segment, kind) -> kind to segment().value }
        // Rejoined in the configured order, which the sort above had changed.
        var fixed = config.segments
            .mapNotNull { converted[it] }
            .joinToString(separator = config.separator.value)

        // если формат даты корректный - то проверить на "что он не в будущем"
        if (config.mask.length == fixed.length) {

            val currentDate = Date(System.currentTimeMillis())

            val mdt: java.util.Date? = fixed.parseDate(config.datePattern)
            if (mdt != null && mdt.after(currentDate)) {
                fixed = formatDate(currentDate, config.datePattern)
            }
        }
        (fixed.takeIf { it != text })?.let(editText::setText)
    }


    override fun beforeFormatting(oldValue: String?, newValue: String?) = false

    private fun String.coerceIn(range: ClosedRange<String>, listener: (String) -> Unit): String {
        val result = coerceIn(range)
        // The listener runs only if the original value was in range, so a clamped "13" never
        // updates the calendar.
        if (this >= range.start && this <= range.endInclusive) {
            listener(result)
        }
        return result
    }
}
