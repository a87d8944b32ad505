/*
 * Starts the app to HOME through homeFromStart and checks CatalogFragment's header, lists and
 * order cards against the data served by the backend that BackendStandInRule runs. Most tests
 * first put state into the Application's graph or the backend, such as a chosen pickup shop, a
 * signed-up user with placed orders, a toggle or a failed payment hold, and only then start, so
 * HOME reads that state on its first load. The lists load asynchronously, so each check waits with
 * idleUntil for the adapters to fill before reading rows. Rows are read from laidOut, which
 * measures the list so that its child views exist.
 */
package app.listeners

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.checkout.DeliveryType
import app.interactors.awaitOnMainLooper
import app.model.ShopType
import app.shop.ShopServiceMapper
import com.google.android.material.tabs.TabLayout
import app.orders2.OrdersRepayFragment
import app.repository.signUp
import evnetro.EvneTroFragment
import org.junit.Assert.assertEquals
import com.mikepenz.fastadapter.FastAdapter
import app.adapter.ReplacementItem
import kotlinx.coroutines.flow.first
import order.status.OrderUiStatus
import ru.sysavik.client.entity.orders.OrderStatus
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.WorkTime
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.orders_impl.placeOrder
import ru.sysavik.client.orders_impl.ui.order_details.view.OrderDetailsFragment
import ru.sysavik.client.start.await
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * HOME after the program's start (the map's address, the first service): the header shows the
 * service and the address (the pickup shop's on the pickup tab), the lists show the stand-in's
 * categories, compilations and stories, and
 * a placed pickup order's card names the start of its slot, an order waiting for replacements is the
 * only card shown, and an order's card opens the
 * order's details, its replacements or the repay sheet by the order's status.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    /**
     * The graph is taken from the running Application, so state set through it is what the started
     * activity sees.
     */
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    /**
     * Reads the text of one view in each shown row, in adapter order.
     */
    private fun names(list: RecyclerView, textId: Int) = list.laidOut().map { it.findViewById<TextView>(textId).text.toString() }

    @Test
    fun homeShowsTheServiceTheAddressAndTheStandInsCategoriesCompilationsAndStories() {
        val (_, home) = homeFromStart()
        val view = home.requireView()
        val categories = view.findViewById<RecyclerView>(R.id.categoryRecyclerView)
        val compilations = view.findViewById<RecyclerView>(R.id.compilationRecyclerView)
        val stories = view.findViewById<RecyclerView>(R.id.storiesRecyclerView)
        val service = view.findViewById<TextView>(R.id.serviceTextView)
        // The header and the three lists load separately; reading before each one has items would
        // see empty text or no rows.
        idleUntil { listOf(categories, compilations, stories).all { it.adapter?.itemCount ?: 0 > 0 } && service.text.isNotEmpty() }

        assertEquals("Семейный", service.text.toString())
        assertEquals("Никольская улица, 4/5", view.findViewById<TextView>(R.id.addressTextView).text.toString())
        // Category names are compared with the repository's cache rather than with a fixed list,
        // so the check follows whatever categories the backend serves.
        assertEquals(awaitOnMainLooper { graph.categoryRepository.getCachedCategories() }.map { it.name }, names(categories, R.id.categoryNameTextView))
        assertEquals(listOf("Хиты недели", "Новинки"), names(compilations, R.id.categoryNameTextView))
        assertEquals(listOf("Доставка за 30 минут", "Бонусы по карте"), names(stories, R.id.textView))
        assertTrue(view.findViewById<View>(R.id.catalogBottomSheetCardView).isShown)
    }

    @Test
    fun onThePickupTabHomeShowsThePickupShopsServiceAddressAndCategories() {
        // A pickup shop chosen before (the stand-in's pharmacy on the Arbat), as the pickup list stores it.
        val shop = PickupAddress.PickupShop("3001", "APT001", "Москва, Арбат, 20", WorkTime("08:00", "22:00"), ShopType.PHARMACY, 55.752, 37.593)
        // The address state is PICKUP only while the pickup shop is made the active service and
        // selected, and is then set back to DELIVERY. The start therefore opens on the delivery
        // tab with the pickup choice already stored.
        graph.sessionInteractor.setAddressState(DeliveryType.PICKUP)
        awaitOnMainLooper { graph.promoInteractor.updateActiveService(ShopServiceMapper.toShopService(shop)) }
        awaitOnMainLooper { graph.pickupRepository.selectPickupShop(shop) }
        graph.sessionInteractor.setAddressState(DeliveryType.DELIVERY)
        val (_, home) = homeFromStart()
        val view = home.requireView()
        val service = view.findViewById<TextView>(R.id.serviceTextView)
        val categories = view.findViewById<RecyclerView>(R.id.categoryRecyclerView)
        // The delivery service must be showing before the tab switch; otherwise the later checks
        // could pass on a header that never changed.
        idleUntil { service.text == "Семейный" && categories.adapter?.itemCount ?: 0 > 0 }

        // Clicking the switcher's tab at index 1 is what moves HOME to the pickup shop in this
        // test.
        view.findViewById<TabLayout>(R.id.switcherSelectorView).getTabAt(1)!!.view.performClick()
        // Both the service name and the categories must switch; on the pickup tab the category
        // list holds only the pharmacy's category.
        idleUntil { service.text == "Аптека" && names(categories, R.id.categoryNameTextView) == listOf("Аптека") }
        assertEquals("Аптека", service.text.toString())
        assertEquals("Москва, Арбат, 20", view.findViewById<TextView>(R.id.addressTextView).text.toString())
        assertEquals(listOf("Аптека"), names(categories, R.id.categoryNameTextView))
    }

    /** A signed-up user's order made by [place] shows on HOME after the start; its card is tapped. */
    private fun tapOrderCard(place: (String) -> Unit): AppActivity {
        // Sign-up has to come before place, which orders for the same phone number.
        graph.signUp(standIn.backend, "79990005566")
        place("79990005566")
        val (activity, home) = homeFromStart()
        val orders = home.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        idleUntil { orders.adapter?.itemCount ?: 0 > 0 }
        // single() fails the test unless exactly one order card is shown; the tap goes to the
        // card's replacementView.
        orders.laidOut().single().findViewById<View>(R.id.replacementView).performClick()
        return activity
    }

    @Test
    fun anOrderWaitingForReplacementsIsTheOnlyCardHomeShows() {
        graph.signUp(standIn.backend, "79990005566")
        // The first order is placed as it stands, so two orders exist and only the second one
        // waits for replacements.
        graph.placeOrder("79990005566")
        // The milk 2,5% of the second order is missing at the assembly.
        val waiting = graph.placeOrder("79990005566", mapOf("1" to "10", "2" to "1"))
        val (_, home) = homeFromStart()
        val orders = home.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        // Waiting until the order status flow reports both orders makes sure HOME has seen the
        // whole list before it is read. An adapter filled from the first order alone would not
        // show that the other card is left out.
        idleUntil { awaitOnMainLooper { graph.geoInteractor.observeOrderStatuses().first() }.size == 2 && orders.adapter?.itemCount ?: 0 > 0 }

        // Items are read from the adapter rather than from laid-out rows, so every item counts,
        // even one that is not on screen.
        val shown = (0 until orders.adapter!!.itemCount).map { ((orders.adapter as FastAdapter<*>).getItem(it) as ReplacementItem).model }
        assertEquals(listOf(waiting.toString()), shown.map { it.orderId })
        assertEquals(OrderUiStatus.NEED_REPLACEMENT, shown.single().status)
    }

    @Test
    fun aPlacedPickupOrdersCardNamesTheStartOfItsSlot() {
        graph.signUp(standIn.backend, "79990005566")
        // The card is expected to name 10:00, the start of the slot "10:00-11:00".
        graph.placeOrder("79990005566", slot = "10:00-11:00")
        val (_, home) = homeFromStart()
        val orders = home.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        idleUntil { orders.adapter?.itemCount ?: 0 > 0 }
        val card = orders.laidOut().single().findViewById<View>(R.id.replacementView)
        assertEquals(listOf("Order placed", "Collecting starts at 10:00"),
            listOf(R.id.titleTextView, R.id.descriptionTextView).map { card.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun withoutPayingByLinkAnUnpaidOrdersCardShowsItCancelled() {
        // With the repay link toggle off, a failed hold shows the order as cancelled. The last
        // test keeps the toggle as the backend serves it and gets the repay sheet instead.
        standIn.backend.setFeatureToggle("is_link_to_repay_for_order_enabled", false)
        graph.signUp(standIn.backend, "79990005566")
        // failPaymentHold takes the order id that placeOrder returns.
        standIn.backend.failPaymentHold(graph.placeOrder("79990005566", paymentMethodId = "2"))
        val (_, home) = homeFromStart()
        val orders = home.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        idleUntil { orders.adapter?.itemCount ?: 0 > 0 }
        assertEquals(OrderUiStatus.ORDER_CANCELLED, ((orders.adapter as FastAdapter<*>).getItem(0) as ReplacementItem).model.status)
    }

    @Test
    fun anOrdersCardOpensItsDetails() {
        // The same tap leads to three screens by order status: the details here, and the
        // replacements and the repay sheet in the tests below.
        val activity = tapOrderCard { graph.placeOrder(it) }
        assertNotNull(activity.await<OrderDetailsFragment>())
    }

    @Test
    fun theCardOfAnOrderWaitingForReplacementsOpensThem() {
        // The milk 2,5% is missing at the assembly: the collector asks for replacements.
        val activity = tapOrderCard { graph.placeOrder(it, mapOf("1" to "10", "2" to "1")) }
        assertNotNull(activity.await<EvneTroFragment>())
    }

    @Test
    fun theCardOfAnOrderWhosePaymentHoldFailedOpensTheRepaySheet() {
        val activity = tapOrderCard { standIn.backend.failPaymentHold(graph.placeOrder(it, paymentMethodId = "2")) }
        assertNotNull(activity.await<OrdersRepayFragment>())
    }
}

