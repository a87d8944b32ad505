/*
 * Shows a web onboarding page in a WebView. The view model supplies the start URL, and the inner
 * web client reports finished pages and navigations back to it. The view model's close and skip
 * events become onCancel and onSelect on the host observer. Load errors show a network error
 * dialog, and a retry from that dialog asks the view model to load the start URL again.
 */
package onboarding2

import app.dialog3.fetchListenerStrict
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import core.base.BaseFragment
import app.contracts.Provider
import ru.sysavik.client.core_di.AppProviderHolder
import javax.inject.Inject
import kotlinx.android.synthetic.main.onboarding_fragment_onboarding.*
import app.networkerror.NetworkErrorFragment
import app.di12.Injector
import ru.sysavik.express.android.R
import ui.util.applyInsetsListener
import app.viewmodel.InjectingViewModelFactory
import app.elsatix.RedirectViewModel

class OnboardingFragment : BaseFragment<RedirectViewModel>(
    RedirectViewModel::class,
    R.layout.onboarding_fragment_onboarding
), NetworkErrorFragment.RetryListener {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    private lateinit var featureOwner: Provider.Observer

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // This throws ClassCastException if the application does not implement AppProviderHolder.
        val appComponent = (requireActivity().application as AppProviderHolder).appComponent

        // This fills abstractViewModelFactory, so it has to happen before the base class asks
        // createViewModelFactory for it.
        Injector
            .Factory
            .create(appComponent)
            .install(this)

        featureOwner = fetchListenerStrict(Provider.Observer::class.java)
    }

    /**
     * Any error dialog already shown under this tag is removed in the same transaction that shows
     * the new one, so repeated errors leave one dialog.
     */
    override fun handleError(e: Throwable) {
        parentFragmentManager
            .beginTransaction()
            .apply { parentFragmentManager.findFragmentByTag("onboarding_fragment_error_network_tag")?.let { remove(it) } }
            .let { NetworkErrorFragment().show(it, "onboarding_fragment_error_network_tag") }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webViewClient = OnboardingWebViewClient()


        // Wide viewport plus overview mode lays the page out at its declared width and zooms out
        // to fit the screen.
        onboardingWebView.settings.javaScriptEnabled = true
        onboardingWebView.settings.loadWithOverviewMode = true
        onboardingWebView.settings.useWideViewPort = true
        onboardingWebView.setWebViewClient(webViewClient)

        requireView().applyInsetsListener(InsetsPaddingApplier)

        viewModel.startUrlLiveData.observe(viewLifecycleOwner) { url ->
            onboardingWebView.loadUrl(url)
        }

        viewModel.closeEventLiveData.observe(viewLifecycleOwner) {
            featureOwner.onCancel()
        }

        viewModel.skipEventLiveData.observe(viewLifecycleOwner) {
            featureOwner.onSelect()
        }
    }

    /**
     * The reloaded URL reaches the WebView through the startUrlLiveData observer, not directly.
     */
    override fun onRetry() {
        viewModel.loadStartUrl()
    }

    internal inner class OnboardingWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String?) {
            url?.let { viewModel.onUrlLoaded(it) }
        }

        /**
         * Returning false lets the WebView load the link itself, so the view model only observes
         * navigations. Older platform versions call this string form and newer ones call the
         * request form below; both feed the same handler.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            url?.let { viewModel.onRedirectLink(it) }
            return false
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            request?.let { viewModel.onRedirectLink(it.url.toString()) }
            return false
        }
    }
}
