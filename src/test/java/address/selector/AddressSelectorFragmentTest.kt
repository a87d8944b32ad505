package address.selector

import address.selector.contract.AddressSelectorComponent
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
import app.interactors.awaitOnMainLooper
import app.interactors.logInBySms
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
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The saved-address list in the app's activity, with its view model from the address component,
 * shows the addresses a logged-in user keeps on the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AddressSelectorFragmentTest {

    /** The owner the list reports to. */
    class Owner : Fragment(), AddressSelectorFragment.AddressSelectorListener,
        AddressSelectorComponent.AddressSelectorListener {
        private val containerId = View.generateViewId()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = containerId }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction().add(containerId, AddressSelectorFragment(), "child").commitNow()
        }

        override fun onShopServicesLoaded(shopServices: List<ShopService>) {}
        override fun onAddressSelected(address: Address) {}
        override fun onDismiss() {}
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
    fun theListShowsTheUsersSavedAddresses() {
        logInBySms(graph, standIn.backend, "79990005566")
        awaitOnMainLooper { graph.basketUseCase.editProfile("Анна", "anna@example.com", "79990005566", "01.01.1990") }
        awaitOnMainLooper { graph.favoriteUseCase.createAddress("Москва", "Тверская", "1", 55.76, 37.61) }
        awaitOnMainLooper { graph.favoriteUseCase.createAddress("Москва", "Арбат", "10", 55.75, 37.59) }

        forgetCachedNavigator()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val list = owner.childFragmentManager.findFragmentByTag("child") as AddressSelectorFragment
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.addressesRecyclerView)
        val deadline = System.currentTimeMillis() + 10_000
        while (recycler.adapter!!.itemCount < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)

        val shown = (0 until recycler.childCount).map {
            recycler.getChildAt(it).findViewById<TextView>(R.id.addressTextView).text.toString()
        }
        val saved = awaitOnMainLooper { graph.sessionInteractor.getAddresses() }.map { it.formattedAddress }
        assertEquals(saved, shown)
        assertEquals(2, shown.size)
    }
}
