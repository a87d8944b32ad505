/*
 * Shows a bundled HTML document from the app's assets in a full-screen dialog whose toolbar
 * dismisses it. Callers may pass a title resource id and an asset file name as arguments. Without
 * a file name it shows the user agreement.
 */
package app.profile2

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import app.dialog3.SwitchableDialogFragment
import core.base.BaseViewModel
import app.viewmodel.InjectingViewModelFactory
import javax.inject.Inject
import injection.ProfileInjector
import ru.sysavik.express.android.R
import viewmodels.PlaceholderViewModel

class UserAgreementFragment : SwitchableDialogFragment<BaseViewModel>(
        PlaceholderViewModel::class,
        R.layout.profile_fragment_user_agreement,
        1
) {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before the base class builds the view model through the injected factory.
        ProfileInjector.component(this).injectUserAgreement(this)
    }

    override fun createViewModelFactory() = abstractViewModelFactory

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar)
                .setNavigationOnClickListener {
                    handleBack()
                }
        // With no arguments the title from the layout stays; otherwise the int under ARG_TITLE is
        // used as a string resource id.
        arguments?.getInt(ARG_TITLE)?.let { view.findViewById<Toolbar>(R.id.toolbar).setTitle(it) }
        val webSettings = view.findViewById<WebView>(R.id.contentWebView).settings
        // Overview mode with a wide viewport fits the page width to the screen.
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        // textZoom is a percentage, so 200 draws text at twice its normal size.
        webSettings.textZoom = 200
        val document = arguments?.getString(ARG_DOCUMENT) ?: "user_agreement.html"
        view.findViewById<WebView>(R.id.contentWebView).loadUrl("file:///android_asset/$document")
    }

    private fun handleBack() {
        dismiss()
    }

    /**
     * These keys are shared with callers that build this fragment's arguments; FRAGMENT_TAG keeps
     * a single instance in a fragment manager.
     */
    companion object {
        const val FRAGMENT_TAG = "user_agreement_fragment_tag"
        const val ARG_DOCUMENT = "document"
        const val ARG_TITLE = "title"
    }

}
