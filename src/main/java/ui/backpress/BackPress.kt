package ui.backpress

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

/**
 * Hears the back press while the owner lives; when onBack returns false the press goes on to the
 * default handling.
 */
fun Fragment.addCallback(
    dispatcher: OnBackPressedDispatcher,
    owner: LifecycleOwner,
    onBack: () -> Boolean
): OnBackPressedCallback {
    val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!onBack()) {
                isEnabled = false
                dispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }
    dispatcher.addCallback(owner, callback)
    return callback
}
