package pickup2

import address.selector.contract.AddressSelectorComponent.AddressSelectorListener
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.interactors.awaitOnMainLooper
import app.pickup.PickupModel
import com.yandex.mapkit.geometry.Point
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import app.di11.NavigatorProvider
import app.di11.forgetCachedNavigator
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import provider.MapEventEmitter
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import javax.inject.Provider

/**
 * The pickup-point card shown in the app's activity, with its view model from the address
 * component, shows the stand-in's shop that the map selected.
 */
@RunWith(RobolectricTestRunner::class)
class PickupSelectFragmentTest {

    /** The owner the card reports to. */
    class Owner : Fragment(), AddressSelectorListener {
        private val containerId = View.generateViewId()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = containerId }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction().add(containerId, PickupSelectFragment(), "child").commitNow()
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
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun theCardShowsTheSelectedStandInShop() {
        val pickup = graph.deliveryUseCase
        awaitOnMainLooper { pickup.loadCities() }
        val shop = awaitOnMainLooper { pickup.selectCity(pickup.getCities().first()) }.first()

        forgetCachedNavigator()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val card = owner.childFragmentManager.findFragmentByTag("child") as PickupSelectFragment

        val navigator = NavigatorProvider.getNavigator(card)
        @Suppress("UNCHECKED_CAST")
        val emitter = (navigator.javaClass.getDeclaredField("valueHolderProvider").apply { isAccessible = true }
            .get(navigator) as Provider<MapEventEmitter>).get()
        runBlocking {
            emitter.selectShop(
                PickupModel(
                    shop.id, shop.xmlId, shop.shopType, R.string.pickup_select_city_title, R.string.pickup_select_shop,
                    shop.address, shop.workTime, Point(shop.coordinates.latitude, shop.coordinates.longitude)
                )
            )
        }
        shadowOf(Looper.getMainLooper()).idle()

        val view = card.requireView()
        assertEquals(shop.address, view.findViewById<TextView>(R.id.addressTextView).text.toString())
        assertEquals("${shop.workTime.start}-${shop.workTime.end}", view.findViewById<TextView>(R.id.timingTextView).text.toString())
    }
}
