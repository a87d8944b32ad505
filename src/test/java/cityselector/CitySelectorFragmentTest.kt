package cityselector

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.interactors.awaitOnMainLooper
import org.junit.Assert.assertEquals
import app.di11.forgetCachedNavigator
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
import java.time.Duration

/**
 * The pickup city picker shown in the app's activity, with its view model from the address
 * component, lists the cities the backend stand-in serves.
 */
@RunWith(RobolectricTestRunner::class)
class CitySelectorFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun theListShowsTheStandInsCities() {
        val expected = awaitOnMainLooper { graph.pickupService.getCities() }.cities.map { it.name }
        forgetCachedNavigator()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val fragment = CitySelectorFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, fragment).commitNow()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.cityRecyclerView)
        val deadline = System.currentTimeMillis() + 10_000
        while (list.childCount < expected.size && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }

        val shown = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.cityNameTextView).text.toString()
        }
        assertEquals(expected, shown)
    }
}
