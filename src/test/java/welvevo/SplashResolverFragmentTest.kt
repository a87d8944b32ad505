package welvevo

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.callbacks2.Callbacks
import app.interactors.awaitOnMainLooper
import kotlinx.coroutines.delay
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The splash resolver in the app's activity, on the Application's graph, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SplashResolverFragmentTest {

    /** Stands where NordeTraFragment does: the owner the resolver reports to. */
    class Owner : Fragment(), Callbacks.ResolverListener {
        @Volatile var resolved = false
        override fun onDone() { resolved = true }
    }

    @get:Rule
    val standIn = BackendStandInRule()

    private fun showSplash(update: String): Pair<AppActivity, Owner> {
        standIn.backend.askForUpdate(update)
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        val splash = SplashResolverFragment()
        activity.supportFragmentManager.beginTransaction().add(owner, "owner").commitNow()
        @Suppress("DEPRECATION") splash.setTargetFragment(owner, 0)
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, splash, "splash_fragment").commitNow()
        awaitOnMainLooper { while (!owner.resolved) delay(10) }
        return activity to owner
    }

    @Test
    fun resolvesWithNoUpdateAndTheFeatureTogglesLoaded() {
        val (activity, _) = showSplash("none")

        val splash = activity.supportFragmentManager.findFragmentByTag("splash_fragment")!!
        assertNull(splash.childFragmentManager.findFragmentByTag("splash_fragment_hard_update_tag"))
        assertNull(activity.supportFragmentManager.findFragmentByTag("splash_fragment_soft_update_tag"))
        val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent
        assertTrue(awaitOnMainLooper { graph.addressInteractor.getFeatureToggles() }.isNotEmpty())
    }

    @Test
    fun hardUpdateShowsAndCancellingItClosesTheApp() {
        val (activity, _) = showSplash("hard")

        val splash = activity.supportFragmentManager.findFragmentByTag("splash_fragment")!!
        val hard = splash.childFragmentManager.findFragmentByTag("splash_fragment_hard_update_tag") as DialogFragment
        assertTrue(hard.requireDialog().isShowing)
        hard.requireDialog().cancel()
        awaitOnMainLooper { while (!activity.isFinishing) delay(10) }
    }

    @Test
    fun softUpdateCanBeSkipped() {
        val (activity, _) = showSplash("soft")

        val soft = activity.supportFragmentManager.findFragmentByTag("splash_fragment_soft_update_tag") as DialogFragment
        assertTrue(soft.requireDialog().isShowing)
        soft.requireView().findViewById<android.view.View>(R.id.laterButton).performClick()
        awaitOnMainLooper { while (activity.supportFragmentManager.findFragmentByTag("splash_fragment_soft_update_tag") != null) delay(10) }
        assertFalse(activity.isFinishing)
    }
}
