package address.selector.fragment

import address.selector.contract.AddressSelectorComponent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.di11.forgetCachedNavigator
import app.interactors.awaitOnMainLooper
import app.interactors.logInBySms
import app.selectservice.EditServiceFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stories2.StoriesApi
import stubs.backend.BackendStandInRule

/**
 * "Edit address" on the change-service sheet opens the selector manager made by the graph's
 * address-selector API (logger), which shows a signed-in user's saved addresses.
 */
@RunWith(RobolectricTestRunner::class)
class AddressSelectorFragmentTest {

    /** The catalog's place: it opens the sheet and hosts the address selector. */
    class Owner : Fragment(), StoriesApi.StoriesListener, AddressSelectorComponent.AddressSelectorListener {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val api = (requireActivity().application as AppProviderHolder).appComponent.windowInsets
            api.navigator.showNow(childFragmentManager, "edit_service_tag")
        }

        override fun onStoriesOpened() {}
        override fun onStoriesClosed() {}
        override fun onSelriDex() {}
        override fun showShopServices(shopServices: List<ShopService>) {}
        override fun onClose() {}
        override fun updateShopServices(shopServices: List<ShopService>) {}
        override fun setProgressVisible(visible: Boolean) {}
    }

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    private fun <T> waitFor(value: () -> T?): T = awaitOnMainLooper {
        var found = value()
        while (found == null) {
            Thread.sleep(5)
            found = value()
        }
        found
    }

    @Test
    fun editAddressOpensTheManagerWithTheSavedAddresses() {
        logInBySms(graph, standIn.backend, "79990007788")
        awaitOnMainLooper { graph.basketUseCase.editProfile("Анна", "anna@example.com", "79990007788", "01.01.1990") }
        awaitOnMainLooper { graph.favoriteUseCase.createAddress("Москва", "Тверская", "10", 55.76, 37.61) }
        awaitOnMainLooper {
            graph.sessionInteractor.updateAddress(Address(1, 55.76, 37.61, "Москва", "Тверская", "10", null, "2", "5", "12", null))
        }

        forgetCachedNavigator()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val sheet = owner.childFragmentManager.findFragmentByTag("edit_service_tag") as EditServiceFragment

        sheet.requireView().findViewById<ImageView>(R.id.editImageView).performClick()
        val warning = waitFor { sheet.childFragmentManager.findFragmentByTag(graph.windowInsets.changeAddressWarningTag) as DialogFragment? }
        waitFor { warning.dialog?.findViewById<View>(R.id.positiveButton) }.performClick()

        val manager = waitFor { owner.childFragmentManager.findFragmentByTag("address_list_tag") as AddressSelectorFragment? }
        val list = waitFor { manager.childFragmentManager.findFragmentByTag("address_list_fragment_tag") as address.selector.AddressSelectorFragment? }
        val recycler = waitFor { list.view?.findViewById<RecyclerView>(R.id.addressesRecyclerView)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)

        val shown = (0 until recycler.childCount).map {
            recycler.getChildAt(it).findViewById<TextView>(R.id.addressTextView).text.toString()
        }
        val saved = awaitOnMainLooper { graph.sessionInteractor.getAddresses() }.map { it.formattedAddress }
        assertEquals(saved, shown)
    }
}
