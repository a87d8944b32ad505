/*
 * Shows a full-screen dialog for a required app update. Analytics are told when the dialog comes
 * into view and when its button is pressed. The button then restarts the app. Cancelling the
 * dialog finishes the host activity, so the user cannot return to the current screen. Views found
 * by id are kept in a cache that lasts only as long as the current view hierarchy.
 */
package welvevo

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.auth.callbacks.AuthCallbacks
import app.ui.listeners.throttleClickListener
import common.AppRestarter
import app.address.analytics.component
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.express.android.R
import javax.inject.Inject

class HardUpdateFragment : DialogFragment(R.layout.fragment_hard_update) {

    @Inject
    lateinit var analyticsCheckVersion: AuthCallbacks

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun getTheme(): Int = R.style.Dialog_FullScreen

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs here so that analyticsCheckVersion is set before onResume uses it.
        component(this).injectCartDialog(this)
    }

    override fun onResume() {
        super.onResume()
        analyticsCheckVersion.onUpdateAppShown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Uses the cached button if there is one, otherwise finds it and caches it; if neither
        // gives a view, the cast to LoadingButton throws.
        val updateButton = (viewCache[R.id.updateButton]
            ?: getView()?.findViewById<View>(R.id.updateButton)?.also { viewCache[R.id.updateButton] = it }) as LoadingButton
        updateButton
            .throttleClickListener(viewLifecycleOwner, 500L) {
                analyticsCheckVersion.onUpdateAppUpdateClick()
                AppRestarter.restart(view.context)
            }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Cancelling ends the activity instead of only closing the dialog.
        requireActivity().finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache drops views from the destroyed hierarchy, so a recreated view is
        // looked up again.
        viewCache.clear()
    }
}
