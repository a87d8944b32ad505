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
import core.coroutine.CoroutineHelper
import javax.inject.Inject
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.express.android.R
import splash.SplashFeature
import ui.util.applyInsetsListener

/**
 * Splash screen that reports completion to its callback and shows a dialog when updateResult
 * emits.
 */
class SplashFragment : BaseFragment<ModelDelegate>(
        ModelDelegate::class,
        R.layout.splash_fragment_splash
    ), NetworkErrorFragment.RetryListener {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory
    private lateinit var featureOwner: SplashFeature.Callback
    private lateinit var updateAlertDialog: AlertDialog

    private val viewCache = mutableMapOf<Int, View?>()
    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    override fun B1() {
        super.B1()
        viewCache.clear()
    }

    override fun handleError(e: Throwable) {
        with(U0().m()) {
            val errorFragmentTag = "splash_fragment_error_network_tag"
            // Removing an existing fragment under the same tag first keeps repeated errors from
            // stacking error screens.
            U0().W(errorFragmentTag)?.let { fragment -> n(fragment) }
            // Shown with the transaction built above, so the removal and the new fragment go
            // through together.
            NetworkErrorFragment().N2(this, errorFragmentTag)
        }
    }

    override fun onRetry() {
        getViewModel().retry()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        g2().applyInsetsListener(SplashInsetsListener.instance)
        // Built once per view, before observing, so an updateResult emission always finds the
        // dialog initialized.
        updateAlertDialog = AlertDialog.Builder(e2(), R.style.AlertDialogTheme).apply {
            g(R.string.splash_alert_dialog_message)
            d()
            // The button listener is empty; pressing it only dismisses.
            l(R.string.splash_alert_dialog_button) { _, _ -> }
        }.a()
        observeViewModel()
    }

    private fun observeViewModel() = getViewModel().apply {
        // Observed with i1() so delivery stops with the view, not the fragment.
        onComplete.observe(i1()) { featureOwner.onComplete() }
        updateResult.observe(i1()) {
            CoroutineHelper.showDialog(updateAlertDialog)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val application = c2().application
        AppComponent.Factory.create((application as AppProviderHolder).appProvider()).inject(this)
        // f1() is tried first; otherwise the walk below climbs parents until Z0() is null, then
        // checks S0().
        featureOwner = f1() as? SplashFeature.Callback ?: run {
            // Fall back to the nearest parent fragment, or the activity, that implements the listener
            var owner: SplashFeature.Callback? = null
            var fragment: Fragment = this
            while (true) {
                if (fragment.Z0() == null) {
                    owner = S0() as? SplashFeature.Callback
                    break
                }
                fragment = fragment.f2()
                if (fragment is SplashFeature.Callback) {
                    owner = fragment
                    break
                }
            }
            // Thrown on attach so a missing callback fails at once rather than when onComplete
            // fires.
            owner ?: throw IllegalStateException(
                "Nor targetFragment, neither parentFragment (or activity) implements listener " +
                    SplashFeature.Callback::class.java.simpleName
            )
        }
    }

}
