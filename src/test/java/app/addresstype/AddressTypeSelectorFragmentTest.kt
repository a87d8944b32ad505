package app.addresstype

import address.selector.AddressSelectorFragment2
import address.selector.contract.AddressSelectorComponent
import address.selector.fragment.AddressSelectorManagerFragment
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.addressselector.AddressEditFragment
import app.checkout.DeliveryType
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
 * The delivery-type sheet made by the graph's address-selector API (logger.getStore), as the
 * catalog and the profile add it: its delivery page is the redesigned saved-address list, and an
 * address's edit button opens the address manager on the address editor.
 */
@RunWith(RobolectricTestRunner::class)
class AddressTypeSelectorFragmentTest {

    /** The catalog's place: it adds the sheet and hears the chosen services. */
    class Owner : Fragment(), AddressSelectorComponent.AddressSelectorListener {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context)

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

    private fun <T> waitFor(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        var found = value()
        while (found == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            found = value()
        }
        return checkNotNull(found)
    }

    /** Signs in with one saved address and opens the sheet; returns it and its address list. */
    private fun openSheet(): Pair<AddressTypeSelectorFragment, RecyclerView> {
        logInBySms(graph, standIn.backend, "79990004455")
        awaitOnMainLooper { graph.basketUseCase.editProfile("Анна", "anna@example.com", "79990004455", "01.01.1990") }
        awaitOnMainLooper { graph.favoriteUseCase.createAddress("Москва", "Тверская", "10", 55.76, 37.61) }
        awaitOnMainLooper {
            graph.sessionInteractor.updateAddress(Address(1, 55.76, 37.61, "Москва", "Тверская", "10", null, "2", "5", "12", null))
        }
        graph.sessionInteractor.setAddressState(DeliveryType.DELIVERY)

        forgetCachedNavigator()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        owner.childFragmentManager.beginTransaction()
            .add(graph.logger.getStore(), "address_type_selector_fragment_tag").commitNow()
        val sheet = owner.childFragmentManager.findFragmentByTag("address_type_selector_fragment_tag") as AddressTypeSelectorFragment
        val recycler = waitFor {
            val pager = sheet.view?.findViewById<ViewPager2>(R.id.viewPager)
            pager?.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            pager?.layout(0, 0, 1000, 2000)
            val list = sheet.childFragmentManager.fragments.filterIsInstance<AddressSelectorFragment2>().firstOrNull()
            list?.view?.findViewById<RecyclerView>(R.id.addressesRecyclerView)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        }
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1000, 2000)
        return sheet to recycler
    }

    @Test
    fun theSheetOpensOnTheStoredDeliveryMode() {
        val (sheet, _) = openSheet()
        assertEquals(DeliveryType.DELIVERY.ordinal, sheet.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem)
    }

    @Test
    fun theDeliveryPageListsTheSavedAddresses() {
        val (_, recycler) = openSheet()
        val shown = (0 until recycler.childCount).map {
            recycler.getChildAt(it).findViewById<TextView>(R.id.addressTextView).text.toString()
        }
        val saved = awaitOnMainLooper { graph.sessionInteractor.getAddresses() }.map { it.formattedAddress }
        assertEquals(saved, shown)
    }

    @Test
    fun editingAnAddressOpensTheManagerOnTheEditor() {
        val (sheet, recycler) = openSheet()
        recycler.getChildAt(0).findViewById<View>(R.id.editImageButton).performClick()

        val manager = waitFor { sheet.childFragmentManager.findFragmentByTag("address_selector_manager_fragment_tag") as AddressSelectorManagerFragment? }
        val editor = waitFor { manager.childFragmentManager.findFragmentByTag("address_edit_fragment_tag") as AddressEditFragment? }
        val saved = awaitOnMainLooper { graph.sessionInteractor.getAddresses() }.first()
        assertEquals(saved.id, (editor.requireArguments().get("address") as Address).id)
    }
}
