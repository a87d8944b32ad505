/*
 * Runs the splash screen. It injects its view-model factory and resolves a Source.Callback host on
 * attach. Once the view exists, it applies window insets, builds an update alert and starts
 * observing the view model. Completion is passed to the host through onComplete, and an update
 * result shows the alert. Errors open a NetworkErrorFragment, whose retry is routed back to the
 * view model's retry.
 */
package app.splash

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.component2.AppComponent
import app.networkerror.NetworkErrorFragment
import app.viewmodel.InjectingViewModelFactory
import core.base.BaseFragment
import javax.inject.Inject
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.express.android.R
import actions.Source
import app.splash.model.ModelDelegate
import ui.util.applyInsetsListener

class SplashFragment : BaseFragment<ModelDelegate>(
        ModelDelegate::class,
        R.layout.splash_fragment_splash
    ), NetworkErrorFragment.RetryListener {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory
    /**
     * Set in onAttach, which runs before onViewCreated, so the onComplete observer can rely on it
     * being initialised.
     */
    private lateinit var featureOwner: Source.Callback
    /**
     * Rebuilt in every onViewCreated; it must exist before observeViewModel registers the observer
     * that shows it.
     */
    private lateinit var updateAlertDialog: AlertDialog

    private val viewCache = mutableMapOf<Int, View?>()
    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun handleError(e: Throwable) {
        with(childFragmentManager.beginTransaction()) {
            // Any earlier error fragment under this tag is removed in the same transaction, and
            // show adds the new one under the tag and commits. Repeated errors therefore replace
            // the dialog instead of stacking copies.
            val errorFragmentTag = "splash_fragment_error_network_tag"
            childFragmentManager.findFragmentByTag(errorFragmentTag)?.let { fragment -> remove(fragment) }
            NetworkErrorFragment().show(this, errorFragmentTag)
        }
    }

    override fun onRetry() {
        viewModel.retry()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().applyInsetsListener(SplashInsetsListener.instance)
        // Not cancelable, so back presses and outside taps cannot close it; the positive button's
        // empty listener leaves closing to the button's default dismissal.
        updateAlertDialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
            setMessage(R.string.splash_alert_dialog_message)
            setCancelable(false)
            setPositiveButton(R.string.splash_alert_dialog_button) { _, _ -> }
        }.create()
        // Called last because the updateResult observer uses updateAlertDialog.
        observeViewModel()
    }

    private fun observeViewModel() = viewModel.apply {
        // Observed with viewLifecycleOwner so delivery stops with the view, not the fragment.
        onComplete.observe(viewLifecycleOwner) { featureOwner.onComplete() }
        updateResult.observe(viewLifecycleOwner) {
            updateAlertDialog.show()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val application = requireActivity().application
        // Throws ClassCastException if the application does not implement AppProviderHolder.
        AppComponent.Factory.create((application as AppProviderHolder).appProvider()).inject(this)
        // The target fragment is tried first; otherwise the walk below climbs parents until there is
        // no parent, then checks the activity.
        featureOwner = targetFragment as? Source.Callback ?: run {
            // Fall back to the nearest parent fragment, or the activity, that implements the listener
            var owner: Source.Callback? = null
            var fragment: Fragment = this
            while (true) {
                if (fragment.parentFragment == null) {
                    owner = activity as? Source.Callback
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is Source.Callback) {
                    owner = fragment
                    break
                }
            }
            owner ?: throw IllegalStateException(
                "Nor targetFragment, neither parentFragment (or activity) implements listener " +
                    Source.Callback::class.java.simpleName
            )
        }
    }

}
