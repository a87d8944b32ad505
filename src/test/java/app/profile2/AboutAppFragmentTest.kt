package app.profile2

import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import app.interactors.awaitOnMainLooper
import app.interactors.logInBySms
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import profile.ProfileFragmentTest
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/** The profile's "about the app" row opens the version screen, whose agreement row opens the shipped agreement. */
@RunWith(RobolectricTestRunner::class)
class AboutAppFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun aboutShowsTheVersionAndOpensTheUserAgreement() {
        logInBySms(graph, standIn.backend, "79990001818")
        awaitOnMainLooper { graph.configInteractor.updateProfile("Олег", "oleg@example.com", "79990001818", "01.01.1990") }
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = ProfileFragmentTest.Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val profile = graph.workScheduler.stateStore
        owner.childFragmentManager.beginTransaction().add(owner.containerId, profile, "profile").commitNow()

        profile.requireView().findViewById<android.view.View>(R.id.appLinearLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val about = owner.childFragmentManager.findFragmentByTag("app_fragment_tag") as AboutAppFragment
        val config = graph.config
        assertEquals("Version ${config.versionName} (${config.versionCode})",
            about.requireView().findViewById<TextView>(R.id.aboutAppTextView).text.toString())

        about.requireView().findViewById<android.view.View>(R.id.agreementLinearLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val agreement = about.parentFragmentManager.findFragmentByTag(UserAgreementFragment.FRAGMENT_TAG) as UserAgreementFragment
        val webView = agreement.requireView().findViewById<WebView>(R.id.contentWebView)
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(webView).lastLoadedUrl)
    }
}
