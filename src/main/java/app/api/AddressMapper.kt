package app.api

import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.slots.Slot

/**
 * The app's text helpers: phone numbers as the user reads them.
 */
object AddressMapper {

    /** The phone's digits in the "+7 (___) ___-__-__" mask, e.g. "79001234567" as "+7 (900) 123-45-67". */
    fun formatPhone(phone: String): String {
        val pattern = "+7 (___) ___-__-__"
        val slots = Array<Slot>(pattern.length) { index ->
            val char = pattern[index]
            if (char == '_') PredefinedSlots.digit() else PredefinedSlots.hardcodedSlot(char)
        }
        val formatter = MaskImpl.createTerminated(slots)
        formatter.insertFront(phone)
        return formatter.toString()
    }
}
