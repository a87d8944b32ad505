/*
 * Drives the address screens reached from HOME and PROFILE under Robolectric, using the backend
 * from BackendStandInRule. Each test seeds accounts or addresses, either on the backend or through
 * the app graph. It then reaches a screen through a helper: addressSelectorFromHome,
 * deliveryPageOfTheTypeSheet, addressListFromProfile, homeAfterAPickupStart or
 * addMapFromTheTypeSheet. Helpers hand back the fragments and RecyclerView they stopped at. Tests
 * wait with await or idleUntil before every read, because sheets, maps and lists fill
 * asynchronously. Rows are read as laid-out texts and radio states, storage through saved(), and
 * leftover selector windows through managers().
 */
package ru.sysavik.client.address

import android.widget.RadioButton
import android.widget.TextView
import address.selector.AddressSelectorFragment2
import address.selector.PickupAddressFragment
import addressselector.AddressMapFragment
import address.selector.fragment.AddressSelectorManagerFragment
import app.addressselector.AddressEditFragment
import app.addresstype.AddressTypeSelectorFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import androidx.appcompat.app.AlertDialog
import com.google.android.material.appbar.MaterialToolbar
import org.robolectric.shadows.ShadowDialog
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_ui.view.InputTextLayoutView
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.client.start.fragmentsUnder
import ru.sysavik.client.start.tapFirstRow
import auth.signInFromStart
import auth.tapTab
import ru.sysavik.client.start.skipWebOnboarding
import app.listeners.CatalogFragment
import com.yandex.mapkit.geometry.Point
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.interactors.awaitOnMainLooper
import app.listeners.homeFromStart
import app.listeners.laidOut
import app.repository.signUp
import app.selectservice.EditServiceFragment
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.start.await
import ru.sysavik.client.start.idleUntil
import ru.sysavik.client.start.tapFirstRow
import ru.sysavik.express.android.R
import selridex.SelriDexFragment
import profile.ProfileFragment
import stubs.backend.BackendStandInRule

/**
 * The address screens reached from HOME after the app's start: the header's address opens the
 * change-service sheet, whose address edit opens the address selector with a signed-up user's
 * saved addresses (one outside every zone brings up the out-of-delivery sheet); in pickup mode,
 * "choose a shop" and the header open the delivery/pickup type sheet, whose delivery page lists the
 * saved addresses (the current one checked, an address without shops not taken on) for the editor and
 * whose pickup page shows the chosen pickup point alone, and which, reopened, checks the address a guest changed to
 * there and, for a person signed in by taps, lists one added there checked; after a pickup start HOME names its
 * service and its delivery side asks for an address, which, taken on the add map, becomes the current one. PROFILE's Addresses row opens the same selector as its own.
 */
@RunWith(RobolectricTestRunner::class)
class HomeAddressesTest {

    @get:Rule
    val standIn = BackendStandInRule()
    /**
     * The Application's component; tests use it to sign up and create addresses before the UI
     * starts, and to read the session's current and saved addresses afterwards.
     */
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun aSavedAddressOutsideEveryZoneChosenFromHomeBringsUpTheOutOfDeliverySheet() {
        // A person whose account holds an address outside every zone signs in by taps.
        standIn.backend.addAddress("79990003344", "Москва", "Профсоюзная улица", "56", 55.667, 37.551)
        // The account and its out-of-zone address are set on the backend before sign-in, so the
        // list built after sign-in already holds them.
        val activity = signInFromStart(standIn.backend, "9990003344")
        activity.tapTab(R.id.item_home)
        val home = activity.await<CatalogFragment>()!!
        activity.addressSelectorFromHome(home)
        val list = activity.await<address.selector.AddressSelectorFragment>()!!
        val rows = list.requireView().findViewById<RecyclerView>(R.id.addressesRecyclerView)
        // Waits for the two rows the next assertion expects, the added address and Никольская
        // улица; a missing adapter counts as zero.
        idleUntil { (rows.adapter?.itemCount ?: 0) >= 2 }
        val shown = rows.laidOut().map { it.findViewById<TextView>(R.id.addressTextView).text.toString() }
        // Compared as sets, so only which addresses appear is checked, not their order.
        assertEquals(setOf("Москва, Профсоюзная улица, 56", "Москва, Никольская улица, 4/5"), shown.toSet())
        // The index comes from the same laidOut order as the texts, so it points at the row
        // showing that address.
        rows.laidOut()[shown.indexOf("Москва, Профсоюзная улица, 56")].performClick()

        activity.assertOutOfDeliverySheetOver(list, home, "Москва, Профсоюзная улица, 56")
        // Choosing the out-of-zone address must leave the session's current address on Никольская
        // улица.
        assertEquals("Никольская улица", graph.sessionInteractor.getAddress()?.street)
    }

    @Test
    fun theTypeSheetFromHomeListsTheSavedAddressesAndSavesAndRemovesOne() {
        // Sign-up and the saved address both happen before homeFromStart, so the type sheet opens
        // with two addresses.
        graph.signUp(standIn.backend, "79990004455")
        awaitOnMainLooper { graph.favoriteUseCase.createAddress("Москва", "Тверская улица", "7", 55.7603, 37.6103) }
        val (activity, rows) = homeFromStart().let { (activity, home) -> activity to activity.deliveryPageOfTheTypeSheet(home).second }
        // The current address (the map's) comes first, checked.
        assertEquals(listOf("Москва, Никольская улица, 4/5", "Москва, Тверская улица, 7"), rows.addresses())
        // The radio states follow the row order, so true, false means the first row, the current
        // address, is the checked one.
        assertEquals(listOf(true, false), rows.laidOut().map { it.findViewById<RadioButton>(R.id.selectRadioButton).isChecked })
        // The other address's editor: its flat is saved, and the saved address becomes the current one...
        val editor = activity.editRow(rows, 1)
        editor.requireView().findViewById<InputTextLayoutView>(R.id.flatInputView)
            .findViewById<TextInputEditText>(R.id.valueEditText).setText("15")
        editor.requireView().findViewById<LoadingButton>(R.id.doneButton).performClick()
        // saved() reads the session's stored addresses, so this wait ends only once the flat has
        // reached storage, not just the screen.
        idleUntil { saved().any { it.apartment == "15" } }
        assertEquals("15", saved().single { it.street == "Тверская улица" }.apartment)
        // After saving, the edited address becomes current and moves to the first row; the wait
        // covers both the editor leaving and the reorder.
        idleUntil { !editor.isAdded && rows.addresses().first() == "Москва, Тверская улица, 7" }
        assertFalse(editor.isAdded)
        assertEquals(listOf("Москва, Тверская улица, 7", "Москва, Никольская улица, 4/5"), rows.addresses())
        // The editor's window goes with it: the list shows, no empty window over it.
        assertEquals(emptyList<Any>(), activity.managers())

        // ...and, opened again, it removes the address, which leaves the list.
        val toolbar = activity.editRow(rows, 0).requireView().findViewById<MaterialToolbar>(ru.sysavik.client.network.R.id.toolbar)
        // The remove item becomes visible only after the editor sets up its menu, so the item is
        // awaited before it is used.
        idleUntil { toolbar.menu.findItem(R.id.item_remove).isVisible }
        toolbar.menu.performIdentifierAction(R.id.item_remove, 0)
        // ShadowDialog.getLatestDialog gives the most recent dialog, so the wait ends when the
        // confirmation appears as an AlertDialog.
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Both storage and the list must drop the address: saved() loses Тверская улица and the
        // list shrinks to one row.
        idleUntil { saved().none { it.street == "Тверская улица" } && rows.addresses().size == 1 }
        assertEquals(listOf("Никольская улица"), saved().map { it.street })
        assertEquals(listOf("Москва, Никольская улица, 4/5"), rows.addresses())
        assertEquals(emptyList<Any>(), activity.managers())
    }

    /**
     * Every AddressSelectorManagerFragment that fragmentsUnder finds from the activity's fragment
     * manager; an empty list is what the tests take as no leftover window.
     */
    private fun AppActivity.managers() = fragmentsUnder(supportFragmentManager).filterIsInstance<AddressSelectorManagerFragment>()

    @Test
    fun anAddressEditorsRemoveAnsweredNoKeepsTheEditorAndTheAddress() {
        graph.signUp(standIn.backend, "79990005566")
        awaitOnMainLooper { graph.favoriteUseCase.createAddress("Москва", "Тверская улица", "7", 55.7603, 37.6103) }
        val (activity, rows) = homeFromStart().let { (activity, home) -> activity to activity.deliveryPageOfTheTypeSheet(home).second }
        val editor = activity.editRow(rows, 1)
        val toolbar = editor.requireView().findViewById<MaterialToolbar>(ru.sysavik.client.network.R.id.toolbar)
        idleUntil { toolbar.menu.findItem(R.id.item_remove).isVisible }
        toolbar.menu.performIdentifierAction(R.id.item_remove, 0)
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Tapping the negative button answers No to the remove confirmation.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The condition is never true, so idleUntil runs until its limit of 3_000, giving any late
        // effect of No time to show before the checks.
        idleUntil(3_000) { false }
        assertFalse(dialog.isShowing)
        assertTrue(editor.isAdded && editor.requireView().isShown)
        // Sorted, so the check is only that both streets remain, whatever order storage returns.
        assertEquals(listOf("Никольская улица", "Тверская улица"), saved().map { it.street }.sorted())
    }

    @Test
    fun thePickupTabsChooseAShopOpensTheShopChoice() {
        val (activity, home) = homeFromStart()
        // Tab 1 switches HOME to pickup, which is what makes addPickupAddressButton appear.
        home.requireView().findViewById<TabLayout>(R.id.switcherSelectorView).getTabAt(1)!!.view.performClick()
        val choose = home.requireView().findViewById<View>(R.id.addPickupAddressButton)
        idleUntil { choose.isShown }
        choose.performClick()
        val tab = activity.await<PickupAddressFragment>()!!
        val button = tab.requireView().findViewById<TextView>(R.id.addressButton)
        idleUntil { button.text.isNotEmpty() }
        assertEquals("Choose a pickup shop", button.text.toString())
        button.performClick()
        assertNotNull(activity.await<AddressSelectorManagerFragment>())
        // The tap must open the shop choice without finishing the activity.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aSavedAddressOutsideEveryZoneChosenInTheTypeSheetDoesNotBecomeTheCurrentOne() {
        graph.signUp(standIn.backend, "79990006677")
        awaitOnMainLooper { graph.favoriteUseCase.createAddress("Москва", "Профсоюзная улица", "56", 55.667, 37.551) }
        val (activity, home) = homeFromStart()
        val (sheet, rows) = activity.deliveryPageOfTheTypeSheet(home)
        rows.laidOut()[rows.addresses().indexOf("Москва, Профсоюзная улица, 56")].performClick()
        // The address's shops are looked up: there are none.
        idleUntil(3_000) { false }
        // The session's current address stays on Никольская улица.
        assertEquals("Никольская улица", graph.sessionInteractor.getAddress()!!.street)
        // The type sheet also stays open after the tap.
        assertTrue(sheet.isAdded)
    }

    /**
     * The out-of-delivery sheet names [address] and shows over [list], [host] and its tabs kept under
     * them; its Change address returns to the list.
     */
    private fun AppActivity.assertOutOfDeliverySheetOver(list: Fragment, host: Fragment, address: String) {
        val outOfDelivery = await<SelriDexFragment>()!!
        // await can return the fragment before its view exists, so the view is awaited before the
        // title is read.
        idleUntil { outOfDelivery.view != null }
        assertEquals("We don't deliver to $address yet",
            outOfDelivery.requireView().findViewById<TextView>(R.id.titleTextView).text.toString())
        // The sheet must open on top: the host and the list are still attached under it.
        assertTrue(host.isAdded && list.isAdded)
        outOfDelivery.requireView().findViewById<View>(R.id.changeAddressButton).performClick()
        idleUntil { !outOfDelivery.isAdded }
        // After Change address, the list must be resumed again with the host still attached.
        assertTrue(list.isResumed && host.isAdded)
    }

    /** Taps [address] in the list's [rows], and in "Choose a store" its first store; returns the chooser. */
    private fun AppActivity.pickAStoreFor(rows: RecyclerView, address: String): selectservice.SelectServiceFragment {
        rows.laidOut()[rows.addresses().indexOf(address)].performClick()
        val chooser = await<selectservice.SelectServiceFragment>()!!
        // Waits for more than one service row before tapping the first; a missing view or adapter
        // counts as zero.
        idleUntil { (chooser.view?.findViewById<RecyclerView>(R.id.serviceRecyclerView)?.adapter?.itemCount ?: 0) > 1 }
        tapFirstRow(chooser.requireView().findViewById(R.id.serviceRecyclerView))
        return chooser
    }

    /** HOME's address line opens the change-service sheet, whose edit icon, answered yes, opens the address selector. */
    private fun AppActivity.addressSelectorFromHome(home: CatalogFragment): EditServiceFragment {
        val address = home.requireView().findViewById<TextView>(R.id.addressTextView)
        idleUntil { address.text.isNotEmpty() }
        address.performClick()
        val sheet = await<EditServiceFragment>()!!
        sheet.requireView().findViewById<View>(R.id.editImageView).performClick()
        // Kept as a lambda so that each call looks the dialog up again by the tag the
        // select-service feature exposes; the nullable cast turns a missing fragment into null.
        val warning = { sheet.childFragmentManager.findFragmentByTag(graph.selectServiceFeatureApi.changeAddressWarningTag) as DialogFragment? }
        // The dialog fragment can be added before its dialog exists, so the wait is on the dialog
        // itself, whose view holds positiveButton.
        idleUntil { warning()?.dialog != null }
        warning()!!.dialog!!.findViewById<View>(R.id.positiveButton).performClick()
        return sheet
    }

    @Test
    fun aGuestsMapFromHomesSheetClosesWithTheSheetOnceHomeTakesTheAddress() {
        val (activity, home) = homeFromStart()
        val sheet = activity.addressSelectorFromHome(home)
        val map = activity.await<AddressMapFragment>()!!
        activity.searchOnMap(map, "Тверская 7")
        val input = map.requireView().findViewById<InputTextLayoutView>(R.id.addressInputTextLayoutView)
        idleUntil { input.getInputText() == "Москва, Тверская улица, 7" }
        // Gives the map 2_000 of looper time after the input shows the address, before Next is
        // tapped.
        idleUntil(2_000) { false }
        // Sends a real down/up touch pair at (5, 5) in the button's own coordinates through tap,
        // instead of calling performClick.
        tap(map.requireView().findViewById<LoadingButton>(R.id.nextButton), 5f, 5f)
        val address = home.requireView().findViewById<TextView>(R.id.addressTextView)
        // HOME shows only the street and house, for example "Тверская улица, 7" for "Москва,
        // Тверская улица, 7", and the map must be gone too.
        idleUntil { address.text.toString() == "Тверская улица, 7" && !map.isAdded }
        assertEquals("Тверская улица, 7", address.text.toString())
        // The map goes with its selector; the sheet, alone, lists the address's services.
        assertFalse(map.isAdded || sheet.childFragmentManager.fragments.any { it is address.selector.fragment.AddressSelectorFragment })
        assertTrue(sheet.requireView().isShown)
    }

    @Test
    fun aStorePickedInChooseAStoreClosesTheChooserAndTheSheet() {
        graph.signUp(standIn.backend, "79990008899")
        awaitOnMainLooper { graph.favoriteUseCase.createAddress("Москва", "Тверская улица", "7", 55.7603, 37.6103) }
        val (activity, home) = homeFromStart()
        val sheet = activity.addressSelectorFromHome(home)
        val rows = activity.await<address.selector.AddressSelectorFragment>()!!.requireView().findViewById<RecyclerView>(R.id.addressesRecyclerView)
        // Waits for both the session's address and the one created above before picking.
        idleUntil { rows.addresses().size >= 2 }
        val chooser = activity.pickAStoreFor(rows, "Москва, Тверская улица, 7")
        idleUntil { !chooser.isAdded }
        // Picking a store must close the chooser and the change-service sheet together.
        assertFalse(chooser.isAdded || sheet.isAdded)
        assertEquals("Тверская улица, 7", home.requireView().findViewById<TextView>(R.id.addressTextView).text.toString())
    }

    @Test
    fun aNewAddressSavedFromTheListLeavesOneScreenForEachBack() {
        graph.signUp(standIn.backend, "79990009900")
        val (activity, home) = homeFromStart()
        val sheet = activity.addressSelectorFromHome(home)
        val selector = activity.await<address.selector.fragment.AddressSelectorFragment>()!!
        // The list fragment from address.selector is a separate class from the selector fragment
        // awaited just above, and it holds the add button.
        activity.await<address.selector.AddressSelectorFragment>()!!.requireView().findViewById<View>(R.id.addNewAddressButton).performClick()
        val map = activity.await<AddressMapFragment>()!!
        activity.searchOnMap(map, "Тверская 13")
        val input = map.requireView().findViewById<InputTextLayoutView>(R.id.addressInputTextLayoutView)
        idleUntil { input.getInputText() == "Москва, Тверская улица, 13" }
        idleUntil(2_000) { false }
        map.requireView().findViewById<View>(R.id.nextButton).performClick()
        val editor = activity.await<AddressEditFragment>()!!
        idleUntil { editor.view != null }
        editor.requireView().findViewById<View>(R.id.doneButton).performClick()
        // Class names of the selector's child fragments whose views are on screen; as a lambda,
        // each call reads the current children.
        val shown = { selector.childFragmentManager.fragments.filter { it.view?.isShown == true }.map { it::class.simpleName } }
        idleUntil { !editor.isAdded }
        // The list alone; Back closes it, and the sheet shows again.
        assertEquals(listOf("AddressSelectorFragment"), shown())
        // One Back must close the whole selector and bring the sheet back.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { !selector.isAdded }
        assertFalse(selector.isAdded)
        assertTrue(sheet.requireView().isShown)
    }

    /** In pickup mode HOME's "choose a shop" opens the type sheet; its delivery page, once it lists [shown] addresses. */
    private fun AppActivity.deliveryPageOfTheTypeSheet(home: CatalogFragment, shown: Int = 2): Pair<AddressTypeSelectorFragment, RecyclerView> {
        // Tab 1 switches HOME to pickup, which is what shows addPickupAddressButton.
        home.requireView().findViewById<TabLayout>(R.id.switcherSelectorView).getTabAt(1)!!.view.performClick()
        val choose = home.requireView().findViewById<View>(R.id.addPickupAddressButton)
        idleUntil { choose.isShown }
        choose.performClick()
        val sheet = await<AddressTypeSelectorFragment>()!!
        // The sheet opens on its pickup page, so PickupAddressFragment must exist before the
        // switch to tab 0, the delivery page.
        assertNotNull(await<PickupAddressFragment>())
        idleUntil { sheet.view?.findViewById<TabLayout>(R.id.switcherSelectorView)?.isShown == true }
        sheet.requireView().findViewById<TabLayout>(R.id.switcherSelectorView).getTabAt(0)!!.view.performClick()
        val rows = await<AddressSelectorFragment2>()!!.requireView().findViewById<RecyclerView>(R.id.addressesRecyclerView)
        // shown is the minimum row count, 2 by default; callers whose list holds one address pass
        // 1, otherwise the wait could not be met.
        idleUntil { rows.addresses().size >= shown }
        return sheet to rows
    }

    /**
     * Texts of the laid-out rows in order; used both to compare lists and to find a row's index
     * for a tap.
     */
    private fun RecyclerView.addresses() = laidOut().map { it.findViewById<TextView>(R.id.addressTextView).text.toString() }

    /** Taps the edit button of row [index]; returns the editor it opens, once shown. */
    private fun AppActivity.editRow(rows: RecyclerView, index: Int): AddressEditFragment {
        rows.laidOut()[index].findViewById<View>(R.id.editImageButton).performClick()
        // idleUntil only gives back whether its condition held, so the editor it finds is kept in
        // this var.
        var editor: AddressEditFragment? = null
        idleUntil {
            // The editor must be added and have a view, which excludes one that is still being
            // created or is being torn down.
            editor = fragmentsUnder(supportFragmentManager).filterIsInstance<AddressEditFragment>().firstOrNull { it.isAdded && it.view != null }
            editor != null
        }
        return editor!!
    }

    /** From the start, the map's pickup tab and the pin of the stand-in's Moscow point, whose card's Select opens HOME. */
    private fun homeAfterAPickupStart(): Pair<AppActivity, CatalogFragment> {
        val (activity, map, _) = openPickup()
        // The tap lands on the map at this point, so a pickup pin must be there for the card to
        // open; openCardAt waits for the card's address.
        activity.openCardAt(map, Point(55.76, 37.61)).requireView().findViewById<View>(R.id.selectButton).performClick()
        // The onboarding may not show; when await returns null, skipWebOnboarding is not called.
        activity.await<onboarding2.OnboardingFragment>()?.let(::skipWebOnboarding)
        return activity to activity.await<CatalogFragment>()!!
    }

    @Test
    fun afterAPickupStartHomeShowsTheServiceAndItsDeliverySideAsksForAnAddress() {
        val home = homeAfterAPickupStart().second.requireView()
        val service = home.findViewById<TextView>(R.id.serviceTextView)
        idleUntil { service.text.isNotEmpty() }
        // HOME names the pickup service chosen on the map.
        assertEquals("Семейный", service.text.toString())
        // Tab 0 is HOME's delivery side.
        home.findViewById<TabLayout>(R.id.switcherSelectorView).getTabAt(0)!!.view.performClick()
        val addAddress = home.findViewById<TextView>(R.id.addDeliveryAddressButton)
        idleUntil { addAddress.isShown }
        assertEquals("Добавить адрес", addAddress.text.toString())
        // The add-address button and the service switcher must both be on screen at once.
        assertTrue(addAddress.isShown && home.findViewById<View>(R.id.switcherSelectorView).isShown)
    }

    @Test
    fun thePickupPointChosenAtTheStartIsTheOneHomesPickupTabShows() {
        val (activity, home) = homeAfterAPickupStart()
        val service = home.requireView().findViewById<TextView>(R.id.serviceTextView)
        idleUntil { service.text.isNotEmpty() }
        service.performClick()
        val tab = activity.await<PickupAddressFragment>()!!
        val row = tab.requireView().findViewById<View>(R.id.pickUpItemLayout)
        val description = row.findViewById<TextView>(R.id.descriptionTextView)
        // startsWith is used because the description also carries the hours after a line break, as
        // the list below shows.
        idleUntil { description.text.startsWith("Москва") }
        // The tab shows that shop alone, and a tap on its row opens the shop choice.
        assertEquals(listOf("Pickup", "Your pickup shop", "Family shop", "Москва, Тверская, 10\n00:00-23:59", "Change shop"),
            tab.requireView().shownTexts())
        // A tap on the pickup row must open the shop choice.
        row.performClick()
        assertNotNull(activity.await<AddressSelectorManagerFragment>())
    }

    @Test
    fun afterASignInByTapsTheListChecksTheCurrentAddressAndListsANewOneChecked() {
        // The person has the map's address saved twice, a repeat the list removes as it opens.
        repeat(2) { standIn.backend.addAddress("79990007788", "Москва", "Никольская улица", "4/5", 55.757, 37.6215) }
        // The duplicate addresses are added on the backend before sign-in, so the list built after
        // sign-in receives both copies.
        val activity = signInFromStart(standIn.backend, "9990007788")
        activity.tapTab(R.id.item_home)
        // Passes 1 because the list is expected to show the duplicated address once.
        val rows = activity.deliveryPageOfTheTypeSheet(activity.await<CatalogFragment>()!!, 1).second
        // It shows no error, having removed the repeat once, and the current address checked.
        val error = { rows.rootView.findViewById<TextView>(R.id.snackbar_text)?.text?.toString() }
        // Gives a snackbar up to 2_000 to appear; when the wait ends without one, which is the
        // expected case, assertNull confirms that none was shown.
        idleUntil(2_000) { error() != null }
        assertNull(error())
        assertEquals(listOf("Москва, Никольская улица, 4/5"), rows.addresses())
        // The only row is the current address, and it is checked.
        assertEquals(listOf(true), rows.checked())
        // "Add address": an address found on the map, Next, then the editor's Save.
        activity.await<AddressSelectorFragment2>()!!.requireView().findViewById<View>(R.id.addressButton).performClick()
        activity.nextOnTheMapAt("Тверская 13", "Москва, Тверская улица, 13")
        val editor = activity.await<AddressEditFragment>()!!
        idleUntil { editor.view != null }
        editor.requireView().findViewById<LoadingButton>(R.id.doneButton).performClick()
        // Waits until the editor is gone, two rows are listed and the first is checked; the new
        // address comes first and takes the check from Никольская улица.
        idleUntil { !editor.isAdded && rows.addresses().size == 2 && rows.checked().first() }
        assertEquals(listOf("Москва, Тверская улица, 13", "Москва, Никольская улица, 4/5"), rows.addresses())
        assertEquals(listOf(true, false), rows.checked())
    }

    @Test
    fun aGuestsListShowsTheAddressItsButtonChangedToChecked() {
        val (activity, home) = homeFromStart()
        // Passes 1 because a guest's list holds only the current address.
        val sheet = activity.deliveryPageOfTheTypeSheet(home, 1).first
        // A guest keeps one address, the current one, which the list's button changes on the map.
        val button = activity.await<AddressSelectorFragment2>()!!.requireView().findViewById<LoadingButton>(R.id.addressButton)
        assertEquals("Change address", button.text.toString())
        button.performClick()
        activity.nextOnTheMapAt("Тверская 13", "Москва, Тверская улица, 13")
        // Taking the address closes the type sheet, so it is reopened from HOME to read the
        // updated list.
        idleUntil { !sheet.isAdded }
        val rows = activity.deliveryPageOfTheTypeSheet(home, 1).second
        assertEquals(listOf("Москва, Тверская улица, 13"), rows.addresses())
        assertEquals(listOf(true), rows.checked())
    }

    /** PROFILE's Addresses row opens the address list; returns PROFILE and the list once it lists [shown] addresses. */
    private fun AppActivity.addressListFromProfile(shown: Int = 2): Pair<ProfileFragment, RecyclerView> {
        tapTab(R.id.item_profile)
        val profile = await<ProfileFragment>()!!
        // PROFILE's row is tapped only once its view is on screen.
        idleUntil { profile.view?.isShown == true }
        profile.requireView().findViewById<View>(R.id.addressLinearLayout).performClick()
        val rows = await<address.selector.AddressSelectorFragment>()!!.requireView().findViewById<RecyclerView>(R.id.addressesRecyclerView)
        // shown plays the same role as in deliveryPageOfTheTypeSheet: the minimum number of rows
        // before the list is returned.
        idleUntil { rows.addresses().size >= shown }
        return profile to rows
    }

    @Test
    fun aSavedAddressOutsideEveryZoneChosenFromProfileBringsUpTheSheetOverTheList() {
        standIn.backend.addAddress("79990003355", "Москва", "Профсоюзная улица", "56", 55.667, 37.551)
        val activity = signInFromStart(standIn.backend, "9990003355")
        val (profile, rows) = activity.addressListFromProfile()
        // The list fragment itself is awaited so that assertOutOfDeliverySheetOver can check it
        // stays attached.
        val list = activity.await<address.selector.AddressSelectorFragment>()!!
        rows.laidOut()[rows.addresses().indexOf("Москва, Профсоюзная улица, 56")].performClick()
        activity.assertOutOfDeliverySheetOver(list, profile, "Москва, Профсоюзная улица, 56")
    }

    @Test
    fun aStorePickedInChooseAStoreFromProfileClosesTheChooserAndTheList() {
        graph.signUp(standIn.backend, "79990008800")
        awaitOnMainLooper { graph.favoriteUseCase.createAddress("Москва", "Тверская улица", "7", 55.7603, 37.6103) }
        // Sign-up and the saved address come before the start, so PROFILE's list has two rows.
        val (activity, _) = homeFromStart()
        val (profile, rows) = activity.addressListFromProfile()
        val selector = activity.await<address.selector.fragment.AddressSelectorFragment>()!!
        val chooser = activity.pickAStoreFor(rows, "Москва, Тверская улица, 7")
        // The selector is awaited until it is gone, which is the point where chooser and list have
        // both closed.
        idleUntil { !selector.isAdded }
        assertFalse(chooser.isAdded || selector.isAdded)
        assertTrue(profile.requireView().isShown)
        // The picked address becomes the session's current one.
        assertEquals("Тверская улица", graph.sessionInteractor.getAddress()?.street)
    }

    @Test
    fun anAddressEditedInTheListsEditModeShowsChangedInTheList() {
        graph.signUp(standIn.backend, "79990001122")
        awaitOnMainLooper { graph.favoriteUseCase.createAddress("Москва", "Тверская улица", "7", 55.7603, 37.6103) }
        val (activity, _) = homeFromStart()
        // The let discards the returned pair and awaits the list fragment itself, which the steps
        // below need.
        val list = activity.addressListFromProfile().let { activity.await<address.selector.AddressSelectorFragment>()!! }
        // Puts the list into edit mode, where a row tap opens its editor instead of choosing it.
        list.requireView().findViewById<MaterialToolbar>(ru.sysavik.client.network.R.id.toolbar).menu.performIdentifierAction(R.id.item_edit, 0)
        // The RecyclerView is looked up again on each call, so a view recreated after editing is
        // still found.
        val rows = { list.requireView().findViewById<RecyclerView>(R.id.addressesRecyclerView) }
        rows().laidOut()[rows().addresses().indexOf("Москва, Тверская улица, 7")].performClick()
        val editor = activity.await<AddressEditFragment>()!!
        idleUntil { editor.view != null }
        editor.requireView().findViewById<InputTextLayoutView>(R.id.flatInputView)
            .findViewById<TextInputEditText>(R.id.valueEditText).setText("15")
        editor.requireView().findViewById<LoadingButton>(R.id.doneButton).performClick()
        // Back to the list, which shows the flat saved.
        val flat = { list.view?.let { rows().laidOut().mapNotNull { it.findViewById<TextView>(R.id.descriptionTextView).takeIf { it.isShown }?.text?.toString() } } }
        // flat() is null while the list has no view; the wait needs exactly one shown description,
        // "flat 15".
        idleUntil { !editor.isAdded && flat() == listOf("flat 15") }
        assertFalse(editor.isAdded)
        assertTrue(list.requireView().isShown)
        assertEquals(listOf("flat 15"), flat())
    }

    /** HOME's service opens the type sheet, whose delivery page's button opens the add map; returns the sheet. */
    private fun AppActivity.addMapFromTheTypeSheet(home: CatalogFragment): AddressTypeSelectorFragment {
        val service = home.requireView().findViewById<TextView>(R.id.serviceTextView)
        // The type sheet opens from HOME's service line, so the service text must be filled before
        // the tap.
        idleUntil { service.text.isNotEmpty() }
        service.performClick()
        val sheet = await<AddressTypeSelectorFragment>()!!
        idleUntil { sheet.view?.findViewById<TabLayout>(R.id.switcherSelectorView)?.isShown == true }
        // Tab 0 is the delivery page, whose addressButton opens the add map.
        sheet.requireView().findViewById<TabLayout>(R.id.switcherSelectorView).getTabAt(0)!!.view.performClick()
        await<AddressSelectorFragment2>()!!.requireView().findViewById<View>(R.id.addressButton).performClick()
        return sheet
    }

    @Test
    fun afterAPickupStartTheAddMapShowsTheAddressUnderItsPinAndClosesOnceItIsTaken() {
        val (activity, home) = homeAfterAPickupStart()
        val sheet = activity.addMapFromTheTypeSheet(home)
        // The map, the pickup start's points gone, looks up the address under its pin at once.
        val map = activity.await<AddressMapFragment>()!!
        val input = map.requireView().findViewById<InputTextLayoutView>(R.id.addressInputTextLayoutView)
        // The input fills once the map has looked up the address under its pin, so it is awaited
        // before being compared.
        idleUntil { input.getInputText().isNotEmpty() }
        assertEquals("Москва, Никольская улица, 4/5", input.getInputText())
        activity.nextOnTheMapAt("Покровка 17", "Москва, улица Покровка, 17")
        // Taken, it goes with the sheet; HOME shows it.
        val address = home.requireView().findViewById<TextView>(R.id.addressTextView)
        // Taking the address must close both the map and the type sheet.
        idleUntil { !map.isAdded && !sheet.isAdded }
        assertFalse(map.isAdded || sheet.isAdded)
        // HOME shows the street and house without the city.
        assertEquals("улица Покровка, 17", address.text.toString())
    }

    @Test
    fun afterAPickupStartASignedUpPersonsAddressTakenOnTheAddMapBecomesTheCurrentOne() {
        // Sign-up comes before the pickup start, so the address taken later belongs to a signed-up
        // person.
        graph.signUp(standIn.backend, "79990001133")
        val (activity, home) = homeAfterAPickupStart()
        val sheet = activity.addMapFromTheTypeSheet(home)
        activity.nextOnTheMapAt("Покровка 17", "Москва, улица Покровка, 17")
        val address = home.requireView().findViewById<TextView>(R.id.addressTextView)
        idleUntil { !sheet.isAdded && address.text.toString() == "улица Покровка, 17" }
        assertFalse(sheet.isAdded)
        assertEquals("улица Покровка, 17", address.text.toString())
        // The taken address also becomes the session's current one, with the street stored without
        // the city.
        assertEquals("улица Покровка", graph.sessionInteractor.getAddress()?.street)
    }

    /** On the address map: finds [query] with its search and, once the map [shows] the address, taps Next. */
    private fun AppActivity.nextOnTheMapAt(query: String, shows: String) {
        val map = await<AddressMapFragment>()!!
        // Gives the map 2_000 of looper time before the search starts.
        idleUntil(2_000) { false }
        searchOnMap(map, query)
        val input = map.requireView().findViewById<InputTextLayoutView>(R.id.addressInputTextLayoutView)
        // Next is tapped only once the input shows the full expected address, for example "Москва,
        // Тверская улица, 13" for "Тверская 13".
        idleUntil { input.getInputText() == shows }
        map.requireView().findViewById<View>(R.id.nextButton).performClick()
    }

    /**
     * Radio states of the laid-out rows, in the same order as addresses().
     */
    private fun RecyclerView.checked() = laidOut().map { it.findViewById<RadioButton>(R.id.selectRadioButton).isChecked }

    /**
     * Collects texts depth-first; a view that is not shown cuts off its whole subtree, and
     * TextViews with empty text add nothing.
     */
    private fun View.shownTexts(): List<String> = when {
        !isShown -> emptyList()
        this is TextView -> listOf(text.toString()).filter { it.isNotEmpty() }
        // Children are visited in child order, so the result follows layout order, not position on
        // screen.
        this is ViewGroup -> children.flatMap { it.shownTexts() }.toList()
        else -> emptyList()
    }

    /**
     * Reads the session's saved addresses through awaitOnMainLooper; tests compare streets and
     * apartments from it with what the screens show.
     */
    private fun saved() = awaitOnMainLooper { graph.sessionInteractor.getAddresses() }
}
