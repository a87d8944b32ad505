package app.checkout

import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.AddressObfuscation34

/** Formatting and conversion helpers for addresses. */
object AddressUtils {

    /** Joins the non-empty parts with ", ". */
    fun joinNonBlank(vararg parts: String): String = parts.filter { it.isNotEmpty() }.joinToString(", ")

    /** Joins the pairs whose value is non-empty with " · ", each rendered as "first second". */
    fun joinLabels(parts: Array<Pair<String, String>>): String =
        parts.filter { it.second.isNotEmpty() }.joinToString(" · ") { "${it.first} ${it.second}" }

    /** Copies the fields of [AddressObfuscation34], including the anonymous-choice flag, into a new [Address]. */
    fun toAddress(source: AddressObfuscation34): Address = Address(
        source.id,
        source.latitude,
        source.longitude,
        source.city,
        source.street,
        source.house,
        source.comment,
        source.entrance,
        source.floor,
        source.apartment,
        source.doorPhone,
    ).also {
        // Set after construction because the flag is not a constructor argument.
        it.isChosenByAnonymous = source.isChosenByAnonymous
    }
}
