package orders.appreview

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.featureflags.CustomAppReviewStatusFlag
import app.interactors.awaitOnMainLooper
import app.orders.navigation.OrdersNavigator
import app.repository.signUp
import okhttp3.FormBody
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * With the custom app-review flag on, order details opens "Do you like the app?"; "Not really"
 * leads to the comment sheet, and sending a comment shows the thank-you sheet.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersAppReviewDialogTest {

    /** The orders tab the details report to. */
    class Owner : Fragment(), OrdersNavigator.OrdersListener {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context)

        override fun onChanged(shouldReloadOrders: Boolean) {}
        override fun onConfirm() {}
        override fun onCancel() {}
    }

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun turnCustomReviewOn() {
        // The local flags have no switch in this build (the debug menu is absent): set the value
        // the app's flag source holds.
        val field = graph.reporter.javaClass.getDeclaredField("values").apply { isAccessible = true }
        (field.get(graph.reporter) as MutableMap<String, Boolean>)[CustomAppReviewStatusFlag.name] = true
    }

    @Test
    fun orderDetailsAsksForAReviewAndTakesAComment() {
        graph.signUp(standIn.backend, "79990005566")
        val service = ShopService.REGULAR_SERVICE_CODE
        awaitOnMainLooper {
            graph.cartService.addProductToCart(service, "DOST001", FormBody.Builder().add("id", "1").add("quantity", "10").build())
        }
        val form = FormBody.Builder().add("receiveTypeId", "5").add("paymentMethodId", "1").add("phone", "79990005566").build()
        val orderId = awaitOnMainLooper { graph.orderService.createOrder(service, "DOST001", form) }.data[0].id
        graph.firstMapper.setDeliveryShopService(ShopService.Regular("1001", "DOST001", "area-1"))
        turnCustomReviewOn()

        val controller = Robolectric.buildActivity(AppActivity::class.java).setup()
        val activity = controller.get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        graph.clock.createOrderDetailsFragment(orderId.toString(), null, false).show(owner.childFragmentManager, "order_details")
        val fm = owner.childFragmentManager
        idleUntil { fm.findFragmentByTag("app_review_dialog_tag")?.view != null }
        val review = fm.findFragmentByTag("app_review_dialog_tag") as OrdersAppReviewDialog

        review.requireView().findViewById<Button>(R.id.ordersAppReviewDialogPositiveButton).performClick()
        idleUntil { fm.findFragmentByTag("sad_app_review_dialog_tag")?.view != null }
        val sad = fm.findFragmentByTag("sad_app_review_dialog_tag") as OrdersSadAppReviewDialog
        sad.requireView().findViewById<EditText>(R.id.ordersAppReviewDialogEditText).setText("Долго везли")
        sad.requireView().findViewById<Button>(R.id.ordersAppReviewDialogSubmitButton).performClick()
        idleUntil { fm.findFragmentByTag("success_review_dialog_tag")?.view != null }

        assertNotNull(fm.findFragmentByTag("success_review_dialog_tag") as OrdersSuccessAppReviewDialog?)
        assertNull(fm.findFragmentByTag("app_review_dialog_tag"))
        // The details screen keeps polling while shown: close it with the activity.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
