package auth

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.auth.ui.AuthFragment
import app.checkout.SealedMarker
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

internal val graph get() = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent
