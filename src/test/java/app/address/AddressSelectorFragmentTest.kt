package app.address

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.di11.forgetCachedNavigator
import com.google.android.material.textfield.TextInputEditText
import com.yandex.mapkit.GeoObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.address_selector_impl.ui.models.MapPoint
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import java.time.Duration

/**
 * The address text search shown in the app's activity, with its view model from the address
 * component, lists the map stand-in's streets that match the typed text.
 */
@RunWith(RobolectricTestRunner::class)
class AddressSelectorFragmentTest {

    /** The map's part: the screen that opens the search and takes the chosen place. */
    class Owner : Fragment(), AddressSelectorFragment.FeatureOwner {
        override fun onFeatureSelected(geoObject: GeoObject) {}
    }

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun typedTextListsMatchingStreets() {
        forgetCachedNavigator()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val search = AddressSelectorFragment().apply {
            arguments = bundleOf("CAMERA_POSITION" to MapPoint(55.7539, 37.6208), "ADDRESS" to "")
            @Suppress("DEPRECATION")
            setTargetFragment(owner, 1)
        }
        search.showNow(activity.supportFragmentManager, "ADDRESS_SELECTOR_FRAGMENT_TAG")

        search.requireView().findViewById<TextInputEditText>(R.id.valueEditText).setText("Тверская")
        val list = search.requireView().findViewById<RecyclerView>(R.id.addressRecyclerView)
        val deadline = System.currentTimeMillis() + 10_000
        while (list.childCount == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }

        val shown = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.addressTextView).text.toString()
        }
        assertEquals(4, shown.size)
        assertTrue(shown.toString(), shown.all { it.startsWith("Тверская улица") })
    }
}
