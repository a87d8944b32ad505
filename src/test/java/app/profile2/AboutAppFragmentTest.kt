/*
 * Signs in from the start, taps the profile's about row, and checks two screens in turn. The
 * version line is built from graph.config, so the expected text follows the build's versionName
 * and versionCode; for example, 1.2.3 and 45 give "Version 1.2.3 (45)". The agreement screen's
 * WebView is checked through its shadow's lastLoadedUrl, which records the URL passed to loadUrl
 * without rendering the page.
 */
package app.profile2

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import auth.awaitScreen
import auth.graph
import auth.signInFromStart
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import profile.profileOf
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/** PROFILE's "about the app" row, reached from the program's start, opens the version screen, whose agreement row opens the shipped agreement. */
@RunWith(RobolectricTestRunner::class)
class AboutAppFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()


    @Test
    fun aboutShowsTheVersionAndOpensTheUserAgreement() {
        val activity = signInFromStart(standIn.backend, "9990001818", "Олег")
        activity.profileOf("Олег").requireView().findViewById<View>(R.id.appLinearLayout).performClick()
        val about = activity.awaitScreen<AboutAppFragment>()
        val config = graph.config
        assertEquals("Version ${config.versionName} (${config.versionCode})",
            about.requireView().findViewById<TextView>(R.id.aboutAppTextView).text.toString())

        about.requireView().findViewById<View>(R.id.agreementLinearLayout).performClick()
        val webView = activity.awaitScreen<UserAgreementFragment>().requireView().findViewById<WebView>(R.id.contentWebView)
        // The URL is loaded after the screen has been set up, so lastLoadedUrl is polled until it
        // is set.
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(webView).lastLoadedUrl)
    }
}
