package app.selectservice

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.checkout.DeliveryType
import app.interactors.awaitOnMainLooper
import app.listeners.homeFromStart
import app.model.ShopType
import app.listeners.laidOut
import app.listeners.serviceSheetFromHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.WorkTime
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * After the program's start, a tap on HOME's service opens the change-service sheet: it shows the
 * address with the formats of the stand-in's shops there, and switching format stores the new
 * service, closes the sheet and puts the new service in HOME's header.
 */
@RunWith(RobolectricTestRunner::class)
class EditServiceFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun theHeadersServiceOpensTheSheetWhichSwitchesTheService() {
        val (activity, home) = homeFromStart()
        val service = home.requireView().findViewById<TextView>(R.id.serviceTextView)
        val (sheet, list) = activity.serviceSheetFromHome(home)

        assertEquals("Никольская улица, 4/5", sheet.requireView().findViewById<TextView>(R.id.streetTextView).text.toString())
        val rows = list.laidOut()
        assertEquals(
            listOf(R.string.address_selector_service_regular_title, R.string.address_selector_service_express_title, R.string.address_selector_service_pharmacy_title)
                .map(activity::getString),
            rows.map { it.findViewById<TextView>(R.id.serviceTitleTextView).text.toString() }
        )

        // The cart is empty, so the switch needs no confirmation.
        rows[1].performClick()
        idleUntil { sheet.view == null && service.text == "Экспресс" }
        assertTrue(graph.promoInteractor.observeShopService().value is ShopService.Express)
        assertEquals(null, sheet.view)
        assertEquals("Экспресс", service.text.toString())
    }

    @Test
    fun onTheDeliveryTabTheSheetShowsTheDeliveryAddressNotAStoredPickupShop() {
        // A pickup shop chosen before (the stand-in's pharmacy on the Arbat); the delivery tab is on.
        val shop = PickupAddress.PickupShop("3001", "APT001", "Москва, Арбат, 20", WorkTime("08:00", "22:00"), ShopType.PHARMACY, 55.752, 37.593)
        graph.sessionInteractor.setAddressState(DeliveryType.PICKUP)
        awaitOnMainLooper { graph.pickupRepository.selectPickupShop(shop) }
        graph.sessionInteractor.setAddressState(DeliveryType.DELIVERY)
        val (activity, home) = homeFromStart()
        val (sheet, list) = activity.serviceSheetFromHome(home)

        assertEquals("Никольская улица, 4/5", sheet.requireView().findViewById<TextView>(R.id.streetTextView).text.toString())
        assertEquals(3, list.adapter!!.itemCount)
        // The address came in: the sheet shows its content, not its progress.
        assertTrue(sheet.requireView().findViewById<View>(R.id.contentScrollView).isVisible)
        assertFalse(sheet.requireView().findViewById<View>(R.id.progressLayout).isVisible)
    }
}
