package fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Helpers for screens that put the next screen of their tab in place of themselves.
 */
object FragmentUtils {

    /**
     * The manager that holds the screen: the tab's stack, or the activity's for a top screen.
     */
    fun hostFragmentManager(fragment: Fragment): FragmentManager = fragment.parentFragmentManager

    /**
     * The screen leaves without a transition of its own; the transaction sets no animations.
     */
    fun prepareTransition(fragment: Fragment) {
        fragment.exitTransition = null
        fragment.reenterTransition = null
    }
}
