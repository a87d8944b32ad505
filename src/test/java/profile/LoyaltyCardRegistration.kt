package profile

import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import app.interactors.awaitOnMainLooper
import app.interactors.logInBySms
import app.checkout.RegistrationState
import appcomponent.AppComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandIn
import java.time.Duration

/**
 * Signs [phone] in, opens the PROFILE tab's screen, taps the card row's release button, enters the
 * birthday in the dialog that asks for it, and waits out the card poll. Returns the tab's owner.
 */
internal fun registerLoyaltyCardFromProfile(graph: AppComponent, backend: BackendStandIn, phone: String): ProfileFragmentTest.Owner {
    // The app's start takes an anonymous token; the sign-in comes after it.
    val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
    idle()
    logInBySms(graph, backend, phone)
    awaitOnMainLooper { graph.configInteractor.updateProfile("Вера", "$phone@example.com", phone, "") }
    graph.firstMapper.setProfileStatus(RegistrationState.REGISTERED)
    graph.firstMapper.setDeliveryShopService(ShopService.Regular("1001", "DOST001", "area-1"))
    val owner = ProfileFragmentTest.Owner()
    activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
    owner.childFragmentManager.beginTransaction()
        .add(owner.containerId, graph.workScheduler.stateStore, "profile").commitNow()
    idle()
    owner.childFragmentManager.findFragmentByTag("profile")!!.requireView().findViewById<android.view.View>(R.id.continueButton).performClick()
    idle()
    val birthday = owner.childFragmentManager.findFragmentByTag("ENTER_BIRTHDAY_DIALOG_TAG") as DialogFragment
    birthday.requireView().findViewById<EditText>(R.id.birthdayEditText).setText("01.01.1990")
    birthday.requireView().findViewById<android.view.View>(R.id.okButton).performClick()
    // The view model polls the loyalty program every 5 s until the card is issued.
    repeat(3) { idle(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)) }
    idle()
    return owner
}

private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
