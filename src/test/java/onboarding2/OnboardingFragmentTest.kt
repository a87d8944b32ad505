/*
 * Adds the onboarding fragment to a running AppActivity with a counting owner as its target
 * fragment. It checks the URL the WebView loaded, fetches that page over HTTP, and extracts its
 * skip link. It then passes the link to the WebView client, which must report one selection to the
 * owner.
 */
package onboarding2

import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.contracts.Provider
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The main flow's web onboarding in the app's activity, on the Application's graph: it loads the
 * stand-in's onboarding page, and its 'skip' link ends the flow at the owner.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingFragmentTest {

    /**
     * Target fragment that counts onSelect calls. onCancel does nothing, so only a completed flow
     * is counted.
     */
    class Owner : Fragment(), Provider.Observer {
        var selected = 0
        override fun onSelect() { selected++ }
        override fun onCancel() {}
    }

    @get:Rule
    val standIn = BackendStandInRule()
    private val backend get() = standIn.backend

    @Test
    fun loadsTheStandInsOnboardingAndItsSkipLinkEndsTheFlow() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        val fragment = OnboardingFragment().apply { setTargetFragment(owner, 0) }
        // The owner goes into the same activity manager as the onboarding, because a target
        // fragment has to share the manager of the fragment that points to it.
        activity.supportFragmentManager.beginTransaction().add(owner, "owner").commitNow()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, fragment).commitNow()

        val webView = fragment.requireView().findViewById<WebView>(R.id.onboardingWebView)
        val url = shadowOf(webView).lastLoadedUrl
        assertEquals(backend.baseUrl() + "onboarding", url)

        val page = URL(url).readText()
        // The first href containing "skip" is resolved against the page URL, so a relative link
        // becomes an absolute one.
        val skip = URL(URL(url), Regex("href=\"([^\"]*skip[^\"]*)\"").find(page)!!.groupValues[1]).toString()
        // Calling shouldOverrideUrlLoading on the WebView's client takes the same path as tapping
        // the link, without a rendered page.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, skip)

        // Exactly 1 shows that the skip reached the target once and not once per redirect.
        assertEquals(1, owner.selected)
    }
}
