package backpress

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

/**
 * Adds a back callback bound to the owner's lifecycle; the activity is the one whose back press
 * it handles.
 */
fun OnBackPressedDispatcher.addCallbackExt(
    activity: FragmentActivity,
    owner: LifecycleOwner,
    onBackPress: () -> Unit,
): OnBackPressedCallback {
    val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = onBackPress()
    }
    addCallback(owner, callback)
    return callback
}
