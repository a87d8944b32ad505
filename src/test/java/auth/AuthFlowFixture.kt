package auth

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.work.Configuration
import androidx.work.WorkManager
import app.auth.ui.AuthFragment
import app.checkout.SealedMarker
import auth.phone.EnterPhoneFragment
import profile.ui.AuthProfileFragment
import ru.sysavik.client.core_ui.view.LoadingButton
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R

/** The main screen's part: it opens the auth host through the graph's auth feature and hears the flow. */
class AuthOwner : Fragment(), AuthFeatureApi.AuthListener {
    private val containerId = View.generateViewId()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        FrameLayout(inflater.context).apply { id = containerId }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val graph = (requireActivity().application as AppProviderHolder).appComponent
        childFragmentManager.beginTransaction()
            .replace(containerId, graph.httpClientThree.authFragment(SealedMarker.SuccessMarker), "auth")
            .addToBackStack(null)
            .commit()
    }

    val auth: AuthFragment? get() = childFragmentManager.findFragmentByTag("auth") as AuthFragment?

    override fun onFIOPassed() {}
    override fun onAuthPassed(services: List<ShopService>) {}
    override fun onFIOAdded() {}
    override fun onFIONotAdded() {}
    override fun onAuthError() {}
    override fun onReLoginError() {}
    override fun onUserAddedButNoFio() {}
    override fun onCallClick(phone: String) {}
    override fun onPhoneClick(phone: String) {}
}

/** AppActivity with the auth owner in its container. */
internal fun openAuth(): AuthOwner {
    // androidx.startup starts WorkManager in the app; Robolectric runs no content provider.
    if (!WorkManager.isInitialized()) WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
    val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
    val owner = AuthOwner()
    activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
    return owner
}

/** Lets the main looper run until [condition] holds (network calls run on other threads). */
internal fun waitUntil(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!condition()) {
        assertTrue("timed out waiting: $what", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The screen of type [T] the auth host shows now, or null. */
internal inline fun <reified T : Fragment> AuthOwner.screen(): T? =
    auth?.childFragmentManager?.fragments?.filterIsInstance<T>()?.firstOrNull()

/** Types [code] into the SMS screen's pin fields, one digit a field. */
internal fun typePin(view: View, code: String) {
    listOf(R.id.firstPinEditText, R.id.secondPinEditText, R.id.thirdPinEditText, R.id.fourthPinEditText)
        .forEachIndexed { i, id -> view.findViewById<EditText>(id).setText(code[i].toString()) }
}

/** Types [digits] on the phone screen and asks for a code; returns once the code screen shows. */
internal fun AuthOwner.askCodeFor(digits: String): SmsCodeFragment {
    waitUntil("phone screen") { screen<EnterPhoneFragment>()?.view != null }
    val phoneScreen = screen<EnterPhoneFragment>()!!
    phoneScreen.requireView().findViewById<TextInputEditText>(R.id.phoneEditText).setText(digits)
    phoneScreen.requireView().findViewById<View>(R.id.nextButton).performClick()
    // Next asks Google's SafetyNet for a reCAPTCHA token, which has no service here: its answer
    // is handed to the view model as the success listener would.
    phoneScreen.viewModel.onCaptchaConfirmed("captcha-token")
    waitUntil("code screen") { screen<SmsCodeFragment>()?.view != null }
    return screen<SmsCodeFragment>()!!
}

/** Fills the new user's profile form with [name], [email] and the typed [birthdayDigits], then continues. */
internal fun AuthOwner.fillProfile(name: String, email: String, birthdayDigits: String) {
    waitUntil("profile screen") { screen<AuthProfileFragment>()?.view != null }
    val form = screen<AuthProfileFragment>()!!.requireView()
    fun field(id: Int) = form.findViewById<View>(id).findViewById<EditText>(R.id.valueEditText)
    field(R.id.nameInputTextLayoutView).setText(name)
    field(R.id.emailInputTextLayoutView).setText(email)
    val birthday = field(R.id.birthDayInputTextLayoutView)
    birthdayDigits.forEach { birthday.text!!.append(it) }
    shadowOf(Looper.getMainLooper()).idle()
    val continueButton = form.findViewById<LoadingButton>(R.id.continueButton)
    assertTrue("continue enabled", continueButton.getButton()!!.isEnabled)
    continueButton.performClick()
}

internal val graph get() = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent
