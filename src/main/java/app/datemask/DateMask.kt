/*
 * Attaches a digit mask built from config.mask to the field, with a DateMaskWatcher that corrects
 * each formatted value. The watcher and the day limit share one Calendar.
 */
package app.datemask

import com.google.android.material.textfield.TextInputEditText
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser
import ru.tinkoff.decoro.watchers.MaskFormatWatcher
import java.util.Calendar

fun TextInputEditText.bindDateMask(config: DateMaskConfig) {
    val calendar = Calendar.getInstance()
    // The day maximum is read from the shared calendar on each call, so it follows the stored
    // month and year, e.g. "29" for February 2000.
    val dayRangeProvider = { c: Calendar -> "01" to c.getActualMaximum(Calendar.DAY_OF_MONTH).toString() }

    val monthRange = "01".."12"
    val yearRange = config.yearLength..calendar.get(Calendar.YEAR)

    val watcher = DateMaskWatcher(this, calendar, dayRangeProvider, monthRange, yearRange, config)
    val mapper = MaskFormatWatcher(MaskImpl.createTerminated(UnderscoreDigitSlotsParser().parseSlots(config.mask)))
    mapper.installOn(this)
    mapper.setCallback(watcher)
}
