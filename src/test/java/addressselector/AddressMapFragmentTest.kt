package addressselector

import address.selector.contract.AddressSelectorComponent.AddressSelectorListener
import android.Manifest
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.di11.forgetCachedNavigator
import com.yandex.mapkit.Animation
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.mapview.MapView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_ui.view.InputTextLayoutView
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import java.time.Duration

/**
 * The address map shown in the app's activity, with its view model from the address component:
 * the point under the camera gives the nearest address of the map stand-in, shown on the screen.
 * Location is allowed; the device has no Play services, so the location repository answers null
 * and the map starts at its default point.
 */
@RunWith(RobolectricTestRunner::class)
class AddressMapFragmentTest {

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

    private fun awaitAddress(map: AddressMapFragment, expected: String): String {
        val input = map.requireView().findViewById<InputTextLayoutView>(R.id.addressInputTextLayoutView)
        val deadline = System.currentTimeMillis() + 10_000
        while (input.getInputText() != expected && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        return input.getInputText()
    }

    @Test
    fun theCameraPointShowsTheNearestStandInAddress() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        forgetCachedNavigator()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val map = owner.childFragmentManager.findFragmentByTag("child") as AddressMapFragment

        // The default point is the city centre; its nearest stand-in address is on Nikolskaya.
        assertEquals("Москва, Никольская улица, 4/5", awaitAddress(map, "Москва, Никольская улица, 4/5"))

        map.requireView().findViewById<MapView>(R.id.mapView).map
            .move(CameraPosition(Point(55.7604, 37.6102), 17f, 0f, 0f), Animation(Animation.Type.SMOOTH, 1f), null)
        assertEquals("Москва, Тверская улица, 7", awaitAddress(map, "Москва, Тверская улица, 7"))
    }
}
