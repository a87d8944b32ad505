package ru.sysavik.client.address

import android.widget.TextView
import address.selector.AddressSelectorFragment2
import address.selector.PickupAddressFragment
import addressselector.AddressMapFragment
import app.addressselector.AddressEditFragment
import app.addresstype.AddressTypeSelectorFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertNotNull
import androidx.appcompat.app.AlertDialog
import com.google.android.material.appbar.MaterialToolbar
import org.robolectric.shadows.ShadowDialog
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_ui.view.InputTextLayoutView
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.client.start.fragmentsUnder
import ru.sysavik.client.start.skipWebOnboarding
import app.listeners.CatalogFragment
import com.yandex.mapkit.geometry.Point
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.interactors.awaitOnMainLooper
import app.listeners.homeFromStart
import app.listeners.laidOut
import app.repository.signUp
import app.selectservice.EditServiceFragment
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.start.await
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import selridex.SelriDexFragment
import stubs.backend.BackendStandInRule

/**
 * The address screens reached from HOME after the app's start: the header's address opens the
 * change-service sheet, whose address edit opens the address selector with a signed-up user's
 * saved addresses (one outside every zone brings up the out-of-delivery sheet); in pickup mode,
 * "choose a shop" and the header open the delivery/pickup type sheet, whose delivery page lists the
 * saved addresses for the editor and whose pickup page shows the chosen pickup point.
 */
@RunWith(RobolectricTestRunner::class)
class HomeAddressesTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun aSavedAddressOutsideEveryZoneChosenFromHomeBringsUpTheOutOfDeliverySheet() {
        graph.signUp(standIn.backend, "79990003344")
        awaitOnMainLooper { graph.favoriteUseCase.createAddress("Москва", "Профсоюзная улица", "56", 55.667, 37.551) }
        val (activity, home) = homeFromStart()
        val address = home.requireView().findViewById<TextView>(R.id.addressTextView)
        idleUntil { address.text.isNotEmpty() }
        address.performClick()
        val sheet = activity.await<EditServiceFragment>()!!
        sheet.requireView().findViewById<View>(R.id.editImageView).performClick()
        idleUntil { (sheet.childFragmentManager.findFragmentByTag(graph.windowInsets.changeAddressWarningTag) as DialogFragment?)?.dialog != null }
        (sheet.childFragmentManager.findFragmentByTag(graph.windowInsets.changeAddressWarningTag) as DialogFragment)
            .dialog!!.findViewById<View>(R.id.positiveButton).performClick()

        val list = activity.await<address.selector.AddressSelectorFragment>()!!
        val rows = list.requireView().findViewById<RecyclerView>(R.id.addressesRecyclerView)
        idleUntil { (rows.adapter?.itemCount ?: 0) >= 2 }
        val shown = rows.laidOut().map { it.findViewById<TextView>(R.id.addressTextView).text.toString() }
        assertEquals(listOf("Москва, Профсоюзная улица, 56", "Москва, Никольская улица, 4/5"), shown)
        rows.laidOut()[0].performClick()

        val outOfDelivery = activity.await<SelriDexFragment>()!!
        idleUntil { outOfDelivery.view != null }
        val change = outOfDelivery.requireView().findViewById<View>(R.id.changeAddressButton)
        assertEquals(View.VISIBLE, change.visibility)
        // Its choice: another address, on the resolver's map.
        change.performClick()
        assertNotNull(activity.await<AddressMapFragment>())
    }

    @Test
    fun theTypeSheetFromHomeSavesAndRemovesAnAddress() {
        graph.signUp(standIn.backend, "79990004455")
        awaitOnMainLooper { graph.favoriteUseCase.createAddress("Москва", "Тверская улица", "7", 55.7603, 37.6103) }
        val (activity, home) = homeFromStart()
        // Pickup on HOME: with no pickup point chosen, HOME offers to choose a shop.
        home.requireView().findViewById<TabLayout>(R.id.switcherSelectorView).getTabAt(1)!!.view.performClick()
        val choose = home.requireView().findViewById<View>(R.id.addPickupAddressButton)
        idleUntil { choose.isShown }
        choose.performClick()
        val sheet = activity.await<AddressTypeSelectorFragment>()!!
        assertNotNull(activity.await<PickupAddressFragment>())
        idleUntil { sheet.view?.findViewById<TabLayout>(R.id.switcherSelectorView)?.isShown == true }
        sheet.requireView().findViewById<TabLayout>(R.id.switcherSelectorView).getTabAt(0)!!.view.performClick()
        val list = activity.await<AddressSelectorFragment2>()!!
        val rows = list.requireView().findViewById<RecyclerView>(R.id.addressesRecyclerView)
        idleUntil { (rows.adapter?.itemCount ?: 0) >= 2 }
        assertEquals(
            listOf("Москва, Тверская улица, 7", "Москва, Никольская улица, 4/5"),
            rows.laidOut().map { it.findViewById<TextView>(R.id.addressTextView).text.toString() }
        )
        // The editor of the saved address that is not the current one: its flat is saved...
        val editor = activity.editFirstRow(rows)
        editor.requireView().findViewById<InputTextLayoutView>(R.id.flatInputView)
            .findViewById<TextInputEditText>(R.id.valueEditText).setText("15")
        editor.requireView().findViewById<LoadingButton>(R.id.doneButton).performClick()
        idleUntil { saved().any { it.apartment == "15" } }
        assertEquals("15", saved().single { it.street == "Тверская улица" }.apartment)
        idleUntil { !editor.isAdded }

        // ...and, opened again, it removes the address.
        val toolbar = activity.editFirstRow(rows).requireView().findViewById<MaterialToolbar>(ru.sysavik.client.network.R.id.toolbar)
        idleUntil { toolbar.menu.findItem(R.id.item_remove).isVisible }
        toolbar.menu.performIdentifierAction(R.id.item_remove, 0)
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { saved().none { it.street == "Тверская улица" } }
        assertEquals(listOf("Никольская улица"), saved().map { it.street })
    }

    /** Taps the first row's edit button; returns the editor it opens, once shown. */
    private fun AppActivity.editFirstRow(rows: RecyclerView): AddressEditFragment {
        rows.laidOut()[0].findViewById<View>(R.id.editImageButton).performClick()
        var editor: AddressEditFragment? = null
        idleUntil {
            editor = fragmentsUnder(supportFragmentManager).filterIsInstance<AddressEditFragment>().firstOrNull { it.isAdded && it.view != null }
            editor != null
        }
        return editor!!
    }

    @Test
    fun thePickupPointChosenAtTheStartIsTheOneHomesPickupTabShows() {
        val (activity, map, _) = openPickup()
        activity.openCardAt(map, Point(55.76, 37.61)).requireView().findViewById<View>(R.id.selectButton).performClick()
        activity.await<onboarding2.OnboardingFragment>()?.let(::skipWebOnboarding)
        val home = activity.await<CatalogFragment>()!!
        val service = home.requireView().findViewById<TextView>(R.id.serviceTextView)
        idleUntil { service.text.isNotEmpty() }
        service.performClick()
        val tab = activity.await<PickupAddressFragment>()!!
        val description = tab.requireView().findViewById<View>(R.id.pickUpItemLayout).findViewById<TextView>(R.id.descriptionTextView)
        idleUntil { description.text.startsWith("Москва") }
        assertEquals("Москва, Тверская, 10\n00:00-23:59", description.text.toString())
    }

    private fun saved() = awaitOnMainLooper { graph.sessionInteractor.getAddresses() }
}
