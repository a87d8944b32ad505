/*
 * Shows a bottom sheet that offers an optional app update. The sheet opens fully expanded.
 * Analytics are told when the sheet is shown and when either button is pressed. The update button
 * restarts the app and then dismisses the sheet. The later button only dismisses it. Button
 * lookups go through findCachedViewById, whose cache holds views of the current hierarchy only and
 * is cleared in onDestroyView.
 */
package welvevo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.callbacks.AuthCallbacks
import app.ui.listeners.throttleClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import common.AppRestarter
import app.address.analytics.component
import ru.sysavik.express.android.R
import javax.inject.Inject

class SoftUpdateFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var analyticsCheckVersion: AuthCallbacks

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs here so that analyticsCheckVersion is set before onResume reports the
        // sheet as shown.
        component(this).injectCartScreen(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the dialog adds the returned view itself.
        return inflater.inflate(R.layout.fragment_bottom_sheet_soft_update, container, false)
    }

    override fun onResume() {
        super.onResume()
        analyticsCheckVersion.onSoftUpdateShown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast gives null if there is no dialog or it is not a BottomSheetDialog, and then the
        // behaviour settings are skipped.
        val bottomSheetDialog = dialog as? BottomSheetDialog
        bottomSheetDialog?.run {
            // Opens at full height instead of the collapsed peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.disableShapeAnimations()
        }

        (findCachedViewById(R.id.updateButton) as MaterialButton)
            .throttleClickListener(viewLifecycleOwner, 500L) {
                analyticsCheckVersion.onSoftUpdateUpdateClick()
                AppRestarter.restart(view.context)
                dismiss()
            }

        (findCachedViewById(R.id.laterButton) as MaterialButton)
            .throttleClickListener(viewLifecycleOwner, 500L) {
                analyticsCheckVersion.onSoftUpdateLaterClick()
                dismiss()
            }
    }

    /**
     * Returns the cached view if there is one, otherwise searches the current view and caches what
     * it finds. If there is no view or the id is not found, it returns null and caches nothing, so
     * a later call searches again. A null result makes the MaterialButton casts in onViewCreated
     * throw.
     */
    fun findCachedViewById(id: Int): View? {
        viewCache[id]?.let { return it }
        val found = getView()?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache keeps views from a destroyed hierarchy from being reused after the
        // view is recreated.
        viewCache.clear()
    }
}
