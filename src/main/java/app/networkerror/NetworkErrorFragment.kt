package app.networkerror

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import ru.sysavik.express.android.R

/**
 * Full-screen dialog asking the user to retry after a network error; the retry callback goes to
 * whichever host implements RetryListener.
 */
class NetworkErrorFragment : DialogFragment(R.layout.view_global_error_network) {

    private lateinit var owner: RetryListener

    val viewCache = mutableMapOf<Int, View>()

    override fun getTheme(): Int = R.style.Dialog_FullScreen

    /**
     * Notifies the owner before z2(), so the callback still runs while the fragment is attached.
     */
    private fun retry() {
        owner.onRetry()
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Looks the button up once and caches it; the cache is cleared in onDestroyView so a recreated view
        // is looked up again.
        val refreshButton = (viewCache[R.id.refreshButton]
            ?: getView()?.findViewById<View>(R.id.refreshButton)?.also { viewCache[R.id.refreshButton] = it }) as MaterialButton
        refreshButton.setOnClickListener { retry() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The targetFragment is tried first, then the parent chain and the activity; attach fails
        // with an error if none implements the listener.
        owner = targetFragment as? RetryListener ?: findListener() ?: error(
            "Nor targetFragment, neither parentFragment (or activity) " +
                    "implements listener ${RetryListener::class.java}"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing false here keeps the dialog open until the user presses retry.
        isCancelable = false
    }

    // Walks up the parent fragments; the activity is checked once the top is reached.
    private fun findListener(): RetryListener? {
        var fragment: Fragment = this
        while (true) {
            if (fragment.parentFragment == null) {
                return activity as? RetryListener
            }
            fragment = fragment.requireParentFragment()
            if (fragment is RetryListener) {
                return fragment
            }
        }
    }

    interface RetryListener {

        fun onRetry()
    }
}
