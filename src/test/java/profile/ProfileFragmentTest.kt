package profile

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.host.MainScreenHost
import app.interactors.awaitOnMainLooper
import app.interactors.logInBySms
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/** The PROFILE tab's screen from the graph's profile feature shows the signed-in user's name and phone. */
@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {

    /** The tab's owner, as the main screen is: it takes the profile's snackbars. */
    class Owner : Fragment(), MainScreenHost.SnackbarHandler {
        val containerId = View.generateViewId()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = containerId }

        override fun setBusy(busy: Boolean) {}
        override fun dismiss() {}
        override fun showSnackbar(createSnackbar: (View) -> Snackbar?) {}
    }

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun theProfileTabShowsTheSignedInUser() {
        logInBySms(graph, standIn.backend, "79990001717")
        awaitOnMainLooper { graph.configInteractor.updateProfile("Вера", "vera@example.com", "79990001717", "01.01.1990") }

        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        owner.childFragmentManager.beginTransaction()
            .add(owner.containerId, graph.workScheduler.stateStore, "profile").commitNow()
        val view = owner.childFragmentManager.findFragmentByTag("profile")!!.requireView()
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

        assertEquals("Вера", view.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title)
        assertEquals("+7 (999) 000-17-17", view.findViewById<TextView>(R.id.subtitleTextView).text.toString())
    }
}
