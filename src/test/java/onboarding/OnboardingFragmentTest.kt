/*
 * Drives a first launch of AppActivity. It waits for the onboarding fragment, checks that its
 * WebView loaded the backend's onboarding address, and confirms that no address map is shown yet.
 * It then follows the skip link and waits for the map to appear.
 */
package onboarding

import addressselector.AddressMapFragment
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.start.await
import ru.sysavik.client.start.skipWebOnboarding
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The resolver's web onboarding: a first start shows the stand-in's onboarding page in place of
 * the address map, and its 'skip' link opens the map.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun aFirstStartShowsTheOnboardingAndItsSkipLinkOpensTheMap() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()

        val onboarding = activity.await<OnboardingFragment>()!!
        val webView = onboarding.requireView().findViewById<WebView>(R.id.onboardingWebView)
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so no page has to
        // render for this check.
        assertEquals(standIn.backend.baseUrl() + "onboarding", shadowOf(webView).lastLoadedUrl)
        // The wait given 100 must return null, because the map is not added while the onboarding
        // is shown.
        assertEquals(null, activity.await<AddressMapFragment>(100))

        skipWebOnboarding(onboarding)
        assertNotNull(activity.await<AddressMapFragment>())
    }
}
