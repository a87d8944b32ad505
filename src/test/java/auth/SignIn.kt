package auth

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import auth.phone.EnterPhoneFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.messaging.DeviceToken
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import profile.ui.AuthProfileFragment
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.client.start.fragmentsUnder
import ru.sysavik.client.start.idleUntil
import ru.sysavik.client.start.launchToMainScreen
import ru.sysavik.client.start.passMainScreen
import ru.sysavik.express.android.R
import stubs.backend.BackendStandIn

internal val graph get() = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

/** The first screen of type [T] the activity shows with its view, once there is one. */
internal inline fun <reified T : Fragment> AppActivity.awaitScreen(ms: Long = 20_000): T {
    var screen: T? = null
    idleUntil(ms) {
        screen = fragmentsUnder(supportFragmentManager).filterIsInstance<T>().firstOrNull { it.view != null }
        screen != null
    }
    return screen ?: throw AssertionError("${T::class.simpleName} not shown; shown: " +
        fragmentsUnder(supportFragmentManager).filter { it.view != null }.map { it::class.simpleName })
}

/** Taps the tab [itemId] of the tab host. */
internal fun AppActivity.tapTab(itemId: Int) {
    awaitScreen<ui.widget.StacksHolderFragment>().requireView().findViewById<View>(itemId).performClick()
    idleUntil(500) { false }
}

/** From the program's start to the tab host, where PROFILE is tapped: a guest is asked to sign in. */
internal fun startAndTapProfile(): AppActivity {
    val activity = launchToMainScreen().get()
    activity.passMainScreen()
    activity.tapTab(R.id.item_profile)
    return activity
}

/** Types [digits] on the phone screen and taps Next; returns the code screen once it shows. */
internal fun AppActivity.askCodeFor(digits: String): SmsCodeFragment {
    val phoneScreen = awaitScreen<EnterPhoneFragment>()
    phoneScreen.requireView().findViewById<TextInputEditText>(R.id.phoneEditText).setText(digits)
    phoneScreen.requireView().findViewById<View>(R.id.nextButton).performClick()
    // Next asks Google's SafetyNet for a reCAPTCHA token, which has no service here: its answer
    // is handed to the view model as the success listener would.
    phoneScreen.viewModel.onCaptchaConfirmed("captcha-token")
    return awaitScreen()
}

/** Types [code] into the code screen's pin fields, one digit a field. */
internal fun typePin(view: View, code: String) {
    listOf(R.id.firstPinEditText, R.id.secondPinEditText, R.id.thirdPinEditText, R.id.fourthPinEditText)
        .forEachIndexed { i, id -> view.findViewById<EditText>(id).setText(code[i].toString()) }
}

/** Signs the phone [digits] in: the code the stand-in sent it is typed on the code screen. */
internal fun AppActivity.signInBySms(backend: BackendStandIn, digits: String) =
    typePin(askCodeFor(digits).requireView(), backend.lastSmsCode("7$digits")!!)

/** Fills the new user's form with [name], [email] and the typed [birthdayDigits], then continues. */
internal fun AppActivity.fillProfile(name: String, email: String, birthdayDigits: String) {
    val form = awaitScreen<AuthProfileFragment>().requireView()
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

/** From the program's start, a new user signs up on PROFILE with the phone [digits] and the form's data. */
internal fun signUpFromStart(backend: BackendStandIn, digits: String, name: String = "Тимофей",
                             email: String = "timofey@mail.example", birthdayDigits: String = "21061994"): AppActivity {
    val activity = startAndTapProfile()
    activity.signInBySms(backend, digits)
    activity.fillProfile(name, email, birthdayDigits)
    return activity
}

/**
 * From the program's start, a person the stand-in has as registered signs in on PROFILE. The sign-in
 * turns the device's push token on: the device holds one, as with Play services, and AppMetrica's
 * service answers the app's ask for its device id (the stand-in's rule forgets the token after the test).
 */
internal fun signInFromStart(backend: BackendStandIn, digits: String, name: String = "Анна",
                             birthday: String? = "01.01.1990"): AppActivity {
    DeviceToken.save("device-token-$digits")
    backend.addUser("7$digits", name, "$digits@mail.example", birthday, true)
    val activity = startAndTapProfile()
    activity.signInBySms(backend, digits)
    return activity
}
