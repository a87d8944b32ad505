package app.dialog3

import androidx.fragment.app.Fragment

/**
 * The listener of [type]: the target fragment, else the nearest parent fragment, else the
 * activity; throws if none of them implements it.
 */
@Suppress("DEPRECATION")
fun <T : Any> Fragment.fetchListenerStrict(type: Class<T>): T {
    targetFragment?.let { if (type.isInstance(it)) return type.cast(it)!! }
    var fragment: Fragment = this
    while (true) {
        val parent = fragment.parentFragment ?: break
        if (type.isInstance(parent)) return type.cast(parent)!!
        fragment = parent
    }
    return activity?.takeIf { type.isInstance(it) }?.let { type.cast(it) }
        ?: throw IllegalStateException("Nor targetFragment, neither parentFragment (or activity) implements listener ${type.name}")
}
