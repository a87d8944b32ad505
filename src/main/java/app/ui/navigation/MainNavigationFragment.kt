package app.ui.navigation

import android.content.Context
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import app.callback.RetryListener
import ru.sysavik.express.android.R
import ui.backpress.addBackPressCallback

class MainNavigationFragment :
    Fragment(R.layout.main_navigation_fragment_stack),
    RetryListener {
    private var backPressedCallback: OnBackPressedCallback? = null
    private var listener: ScreenProvider? = null

    override fun onStop() {
        // The callback is tied to the activity's lifecycle, so it is removed by hand when the
        // fragment stops: each start registers it anew.
        backPressedCallback?.remove()
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        backPressedCallback =
            requireActivity().onBackPressedDispatcher.addBackPressCallback(
                activity = requireActivity(),
                owner = requireActivity(),
                handleIntercept = {
                    val manager = childFragmentManager
                    // Only the shown tab's page is resumed: the others' stacks stay as they are.
                    if (isResumed && manager.backStackEntryCount > 0) {
                        // Returning true consumes the back press; false lets the dispatcher pass
                        // it on, for example to close the activity.
                        manager.popBackStack()
                        true
                    } else {
                        false
                    }
                },
            )
    }

    override fun onRetry() {
        // ignore
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Looks first at the target fragment, then at parent fragments, then at the activity;
        // attach fails if none of them provides the screen.
        listener = targetFragment as? ScreenProvider
            ?: findListener(this)
            ?: throw IllegalStateException(
                "Nor targetFragment, " +
                    "neither parentFragment (or activity) implements listener " +
                    ScreenProvider::class.java.simpleName,
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on a fresh create only and places a fresh screen in the child container; a
        // restored stack keeps its restored content.
        if (savedInstanceState == null) {
            listener?.createScreen(this@MainNavigationFragment)?.let { screen ->
                childFragmentManager.beginTransaction().replace(R.id.fragmentContainerView, screen, null)
                    .commit()
            }
        }
    }

    // Walks up the parent fragments and falls back to the host activity
    private tailrec fun findListener(fragment: Fragment): ScreenProvider? {
        // Stops at the top fragment and checks the activity, so the walk always ends.
        val parent = fragment.parentFragment ?: return activity as? ScreenProvider
        return parent as? ScreenProvider ?: findListener(parent)
    }

    /**
     * Implemented by a host to choose the first screen shown in this stack.
     */
    fun interface ScreenProvider {
        fun createScreen(fragment: MainNavigationFragment): Fragment
    }
}
