package app.cart.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartProductItem
import app.checkout.DeliveryType
import app.checkout.RegistrationState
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
 * The cart screen the graph hands to the CART tab, in the app's activity: a signed-in user's
 * basket at the stand-in is listed with its total, and one more piece of a product raises the
 * total by that product's price.
 */
@RunWith(RobolectricTestRunner::class)
class CartFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun theBasketIsShownAndOneMorePieceRaisesTheTotal() {
        graph.firstMapper.setDeliveryShopService(ShopService.create(ShopService.REGULAR_SERVICE_CODE, "shop-dost-1", "DOST001", "area-1"))
        graph.firstMapper.setAddress(Address(1L, 55.76, 37.61, "Москва", "Тверская", "10", null, null, null, null, null))
        graph.firstMapper.setAddressType(DeliveryType.DELIVERY)
        logInBySms(graph, standIn.backend, "+79990000014")
        graph.firstMapper.setProfileStatus(RegistrationState.REGISTERED)
        awaitOnMainLooper { graph.cartRepository.changeItemCount(4, 2) }

        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val cart = graph.localStore.dataSource
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, cart).commitNow()

        val view = cart.requireView()
        val total = view.findViewById<TextView>(R.id.totalTextView)
        waitFor { total.text.contains("438") }
        assertEquals("Total: 438 \u20bd", total.text.toString())
        val products = cart.cartProductsAdapter.adapterItems.filterIsInstance<CartProductItem>()
        assertEquals(listOf("Сыр Российский 200 г"), products.map { it.model.actualCart.name })

        val recycler = view.findViewById<RecyclerView>(R.id.cartRecyclerView)
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        val row = (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { it.findViewById<View>(R.id.cartCounter) != null }
        row.findViewById<View>(R.id.plusImageView).performClick()
        waitFor { total.text.contains("657") }
        assertEquals("Total: 657 \u20bd", total.text.toString())
    }
}
