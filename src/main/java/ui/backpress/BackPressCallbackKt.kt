/*
 * Adds an enabled back callback that lets the handler decide, and falls back to the activity's
 * default back handling when the handler returns false.
 */
package ui.backpress

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

fun OnBackPressedDispatcher.addBackPressCallback(
    activity: FragmentActivity,
    owner: LifecycleOwner? = null,
    handleIntercept: (OnBackPressedCallback) -> Boolean
): OnBackPressedCallback {
    // With a null owner the callback is not tied to a lifecycle, so it stays registered until it
    // is removed.
    return addCallback(owner, true) {
        if (!handleIntercept(this)) {
            // The callback is disabled first so that the activity's back call does not re-enter
            // it, then re-enabled for the next press.
            isEnabled = false
            activity.onBackPressed()

            isEnabled = true
        }
    }
}
