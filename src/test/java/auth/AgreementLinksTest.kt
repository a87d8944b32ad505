/*
 * Taps the clickable span in a TextView directly and reads which asset URL the agreement screen's
 * WebView loaded. It does this once on the phone screen and once on the new user's form after an
 * SMS sign-in. documentShown also closes each document through the toolbar's back arrow. So the
 * second link is tapped from the screen the first document returned to.
 */
package auth

import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.profile2.UserAgreementFragment
import auth.phone.EnterPhoneFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import profile.ui.AuthProfileFragment
import ru.sysavik.client.AppActivity
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The sign-in's links: the phone screen's opens the user agreement, the new user's form opens the
 * loyalty program's terms.
 */
@RunWith(RobolectricTestRunner::class)
class AgreementLinksTest {

    @get:Rule
    val standIn = BackendStandInRule()

    /** Taps the link of [text], as a tap on its span would. */
    private fun tapLink(text: TextView) {
        val spanned = text.text as Spanned
        // single() fails the test if the text holds no link or more than one; onClick receives the
        // TextView as its widget, as a real tap passes it.
        spanned.getSpans(0, spanned.length, ClickableSpan::class.java).single().onClick(text)
    }

    private fun AppActivity.documentShown(): String {
        val agreement = awaitScreen<UserAgreementFragment>()
        val webView = agreement.requireView().findViewById<WebView>(R.id.contentWebView)
        // The URL is only known once the WebView has been told to load, so it is polled before
        // being read.
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        return shadowOf(webView).lastLoadedUrl.also {
            // The toolbar's back arrow closes the document.
            val toolbar = agreement.requireView().findViewById<Toolbar>(R.id.toolbar)
            (0 until toolbar.childCount).map(toolbar::getChildAt)
                .first { it.contentDescription == toolbar.navigationContentDescription }.performClick()
            // Waiting for the view to go makes the caller's next step start from the screen
            // beneath the document.
            idleUntil { agreement.view == null }
        }
    }

    @Test
    fun theLinksOpenTheAgreementAndTheLoyaltyTerms() {
        val activity = startAndTapProfile()
        tapLink(activity.awaitScreen<EnterPhoneFragment>().requireView().findViewById(R.id.userAgreementTextView))
        assertEquals("file:///android_asset/user_agreement.html", activity.documentShown())

        activity.signInBySms(standIn.backend, "9001234567")
        tapLink(activity.awaitScreen<AuthProfileFragment>().requireView().findViewById(R.id.loyaltyAgreementTextView))
        assertEquals("file:///android_asset/loyalty_agreement.html", activity.documentShown())
    }
}
