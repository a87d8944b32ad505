package orders.appreview

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import app.cart.ui.waitFor
import app.featureflags.CustomAppReviewStatusFlag
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.orders_impl.ui.order_checkout.view.openCheckout
import ru.sysavik.client.orders_impl.ui.order_checkout.view.payForOrder
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * From the start, with the custom app-review flag on: the details of an order placed from the cart
 * open "Do you like the app?"; "Not really" leads to the comment sheet, and sending a comment shows
 * the thank-you sheet.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersAppReviewDialogTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Suppress("UNCHECKED_CAST")
    private fun turnCustomReviewOn() {
        // The local flags have no switch in this build (the debug menu is absent): set the value
        // the app's flag source holds.
        val field = graph.reporter.javaClass.getDeclaredField("values").apply { isAccessible = true }
        (field.get(graph.reporter) as MutableMap<String, Boolean>)[CustomAppReviewStatusFlag.name] = true
    }

    @Test
    fun orderDetailsAsksForAReviewAndTakesAComment() {
        turnCustomReviewOn()
        val checkout = openCheckout(standIn.backend, "9990005567")
        val fm = checkout.parentFragmentManager
        val activity = checkout.requireActivity()
        payForOrder(checkout, standIn.backend)
        waitFor { fm.findFragmentByTag("app_review_dialog_tag")?.view != null }
        val review = fm.findFragmentByTag("app_review_dialog_tag") as OrdersAppReviewDialog

        review.requireView().findViewById<Button>(R.id.ordersAppReviewDialogPositiveButton).performClick()
        waitFor { fm.findFragmentByTag("sad_app_review_dialog_tag")?.view != null }
        val sad = fm.findFragmentByTag("sad_app_review_dialog_tag") as OrdersSadAppReviewDialog
        sad.requireView().findViewById<EditText>(R.id.ordersAppReviewDialogEditText).setText("Долго везли")
        sad.requireView().findViewById<Button>(R.id.ordersAppReviewDialogSubmitButton).performClick()
        waitFor { fm.findFragmentByTag("success_review_dialog_tag")?.view != null }

        assertNotNull(fm.findFragmentByTag("success_review_dialog_tag") as OrdersSuccessAppReviewDialog?)
        assertNull(fm.findFragmentByTag("app_review_dialog_tag"))
        // The details screen keeps polling while shown: close it with the activity.
        activity.finish()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
