package app.address

import address.selector.contract.AddressSelectorComponent.AddressSelectorListener
import addressselector.AddressMapFragment
import android.Manifest
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.di11.forgetCachedNavigator
import com.google.android.material.textfield.TextInputEditText
import com.yandex.mapkit.Animation
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.mapview.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import ru.sysavik.client.core_ui.view.InputTextLayoutView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import java.time.Duration

/**
 * The address text search, opened from the address map in the app's activity with its view model
 * from the address component, lists the map stand-in's streets that match the typed text.
 */
@RunWith(RobolectricTestRunner::class)
class AddressSelectorFragmentTest {

    /** The owner the map reports to. */
    class Owner : Fragment(), AddressSelectorListener {
        private val containerId = View.generateViewId()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = containerId }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction()
                .add(containerId, AddressMapFragment.LaunchFactory.newAddInstance(), "child").commitNow()
        }

        override fun onSelriDex() {}
        override fun showShopServices(shopServices: List<ShopService>) {}
        override fun onClose() {}
        override fun onStoriesClosed() {}
        override fun updateShopServices(shopServices: List<ShopService>) {}
        override fun setProgressVisible(visible: Boolean) {}
    }

    @get:Rule
    val standIn = BackendStandInRule()

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    @Test
    fun typedTextListsMatchingStreets() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        forgetCachedNavigator()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val map = owner.childFragmentManager.findFragmentByTag("child") as AddressMapFragment
        val input = map.requireView().findViewById<InputTextLayoutView>(R.id.addressInputTextLayoutView)
        idleUntil { input.getInputText() == "Москва, Никольская улица, 4/5" }

        // A move by the user (no camera callback) leaves the map locked on its point, and then a
        // tap on the address opens the search.
        map.requireView().findViewById<MapView>(R.id.mapView).map
            .move(CameraPosition(Point(55.7604, 37.6102), 17f, 0f, 0f), Animation(Animation.Type.SMOOTH, 1f), null)
        shadowOf(Looper.getMainLooper()).idle()
        map.requireView().findViewById<View>(R.id.selectAddressView).performClick()
        idleUntil { map.parentFragmentManager.findFragmentByTag("ADDRESS_SELECTOR_FRAGMENT_TAG")?.view != null }
        val search = map.parentFragmentManager.findFragmentByTag("ADDRESS_SELECTOR_FRAGMENT_TAG") as AddressSelectorFragment

        search.requireView().findViewById<TextInputEditText>(R.id.valueEditText).setText("Тверская")
        val list = search.requireView().findViewById<RecyclerView>(R.id.addressRecyclerView)
        idleUntil { list.childCount > 0 }

        val shown = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.addressTextView).text.toString()
        }
        assertEquals(4, shown.size)
        assertTrue(shown.toString(), shown.all { it.startsWith("Тверская улица") })
    }
}
