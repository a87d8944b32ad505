/*
 * Shows a JavaScript-enabled WebView whose URL comes from the view model, and reports the outcome
 * to a callback resolved in onAttach. Link clicks, finished pages and loaded resources are
 * forwarded to the view model. It answers through urlEvent, finishEvent and navigationEvent, and
 * the last two become onConfirm and onCancel. Errors passed to handleError show a retry dialog,
 * whose onRetry asks the view model for the start URL again.
 */
package onboarding

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.networkerror.NetworkErrorFragment
import app.viewmodel.InjectingViewModelFactory
import callbacks2.ViewCallbacks
import core.base.BaseFragment
import app.injection.AppInjector
import javax.inject.Inject
import onboarding3.OnboardingViewModel
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.express.android.R
import ui.util.applyInsetsListener

class OnboardingFragment :
    BaseFragment<OnboardingViewModel>(
        viewModelClass = OnboardingViewModel::class,
        layoutRes = R.layout.onboarding_resolver_fragment_onboarding
    ),
    NetworkErrorFragment.RetryListener {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Set in onAttach, which throws if no callback is found, so the event observers in
     * onViewCreated can rely on it.
     */
    private lateinit var featureOwner: ViewCallbacks.Callback

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<WebView>(R.id.onboardingWebView).apply {
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            webViewClient = OnboardingWebViewClient()
        }
        requireView().applyInsetsListener(WindowInsetsPaddingApplier)
        viewModel.apply {
            // The observers are tied to viewLifecycleOwner, so they stop with the view; the
            // WebView is looked up again on each event rather than held.
            urlEvent.observe(viewLifecycleOwner, Observer { url ->
                requireView().findViewById<WebView>(R.id.onboardingWebView).loadUrl(url)
            })
            finishEvent.observe(viewLifecycleOwner, Observer {
                featureOwner.onConfirm()
            })
            navigationEvent.observe(viewLifecycleOwner, Observer {
                featureOwner.onCancel()
            })
        }
    }

    override fun onRetry() {
        viewModel.requestStartUrl()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection fills the lateinit factory that createViewModelFactory returns; reading that
        // field before this point throws UninitializedPropertyAccessException.
        val appComponent = (requireActivity().application as AppProviderHolder).appComponent
        AppInjector.AppInjectorFactory.create(appComponent).inject(this)

        // Resolution order is targetFragment, then the nearest ancestor fragment that implements
        // the callback, then the activity, which is checked only once the root fragment is
        // reached. For example, inside A (not a callback) inside B (a callback), B is chosen; if
        // none of them implements it, attach fails with IllegalStateException.
        featureOwner = targetFragment as? ViewCallbacks.Callback
            ?: run {
                // Walk up the parent fragments; at the root, fall back to the activity
                var listener: ViewCallbacks.Callback? = null
                var fragment: Fragment = this
                while (true) {
                    if (fragment.parentFragment == null) {
                        listener = activity as? ViewCallbacks.Callback
                        break
                    }
                    fragment = fragment.requireParentFragment()
                    if (fragment is ViewCallbacks.Callback) {
                        listener = fragment
                        break
                    }
                }
                listener
            }
            ?: throw IllegalStateException(
                "Nor targetFragment, neither parentFragment (or activity) implements listener " +
                        ViewCallbacks.Callback::class.java.name
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun handleError(throwable: Throwable) {
        // Removing an earlier error dialog with the same tag in the same transaction keeps at most
        // one on screen.
        val fragmentTransaction = parentFragmentManager.beginTransaction()
        val previousNetworkErrorFragment =
            parentFragmentManager.findFragmentByTag("onboarding_fragment_error_network_tag")
        if (previousNetworkErrorFragment != null) {
            fragmentTransaction.remove(previousNetworkErrorFragment)
        }
        NetworkErrorFragment().show(fragmentTransaction, "onboarding_fragment_error_network_tag")
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    inner class OnboardingWebViewClient : WebViewClient() {
        /**
         * Returning false lets the WebView load every URL itself; the view model is only notified.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            request?.let {
                viewModel.handleLink(request.url.toString())
            }
            return false
        }

        /**
         * The String overload forwards the same way, so both callback forms reach handleLink.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            url?.let { viewModel.handleLink(url) }
            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            url?.let { viewModel.onFinishUrlReached(url) }
        }

        /**
         * Runs for every resource the page fetches, not only navigations, so handleTabLink sees
         * many URLs per page.
         */
        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            url?.let { viewModel.handleTabLink(url) }
        }
    }

}
