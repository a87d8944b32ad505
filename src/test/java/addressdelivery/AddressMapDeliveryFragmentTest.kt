package addressdelivery

import android.os.Looper
import android.widget.TextView
import androidx.core.os.bundleOf
import app.di11.NavigatorProvider
import app.di11.forgetCachedNavigator
import app.interactors.awaitOnMainLooper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import provider.MapEventEmitter
import ru.sysavik.client.AppActivity
import ru.sysavik.client.address_selector_impl.ui.models.MapPoint
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import javax.inject.Provider

/**
 * The pickup panel in the app's activity, with its view model from the address component, names
 * the city nearest to the map's centre and hands the stand-in's pickup points of that city to the
 * map.
 */
@RunWith(RobolectricTestRunner::class)
class AddressMapDeliveryFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph get() = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun thePanelShowsTheChosenCityAndHandsItsPickupPointsToTheMap() {
        forgetCachedNavigator()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val panel = AddressMapDeliveryFragment().apply {
            arguments = bundleOf("ARGUMENT_MAP_POINT" to MapPoint(55.76, 37.61))
        }
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, panel).commitNow()

        // The city picker saves the city the user taps.
        val pickup = graph.deliveryUseCase
        awaitOnMainLooper { pickup.loadCities() }
        val city = pickup.getCities().first()
        awaitOnMainLooper { pickup.saveCity(city) }

        val navigator = NavigatorProvider.getNavigator(panel)
        @Suppress("UNCHECKED_CAST")
        val emitter = (navigator.javaClass.getDeclaredField("valueHolderProvider").apply { isAccessible = true }
            .get(navigator) as Provider<MapEventEmitter>).get()
        val shown = awaitOnMainLooper { withTimeout(10_000) { emitter.pickupModels().first { it.isNotEmpty() } } }
        shadowOf(Looper.getMainLooper()).idle()

        val expected = awaitOnMainLooper { graph.syncInteractor.searchPickupShops(city) }
        assertEquals(expected.map { it.xmlId }, shown.map { it.xmlId })
        assertEquals(city.name, panel.requireView().findViewById<TextView>(R.id.cityTextView).text.toString())
    }
}
