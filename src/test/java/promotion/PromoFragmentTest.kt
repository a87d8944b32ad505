/*
 * Hosts the promo screen, built by the graph's promo feature API, inside a small owner fragment in
 * AppActivity. The owner provides a container and receives the listener calls. The tests read the
 * three promotion lists, open a promotion's details, stop the backend to bring up the error sheet,
 * and collect analytics names from Timber logs. A local polling loop drives Robolectric's main
 * looper until asynchronous loads have filled the views.
 */
package promotion

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import destination.NavigationTarget
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import promo.PromoFeatureApi
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import timber.log.Timber

/**
 * The promotions screen that the graph's promo feature API (dispatcher) makes for the PROMO tab,
 * shown in the app's activity: the stand-in's three promotion blocks, a tapped promotion's details
 * with its products, the error sheet when the promotions site is down, and the promo analytics.
 */
@RunWith(RobolectricTestRunner::class)
class PromoFragmentTest {

    /** The PROMO tab: it holds the tab's screens in its container and hears the error sheet. */
    class Owner : Fragment(), PromoFeatureApi.Listener {
        /**
         * The container uses the id fragmentContainerView so that the promo screen, and the
         * details and error fragments later found in this child manager, have a place to attach.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.fragmentContainerView }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val graph = (requireActivity().application as AppProviderHolder).appComponent
            val promo = graph.promoFeatureApi.createPromo(NavigationTarget.CodeTarget.DefaultCodeTarget())
            // Adding the screen with commitNow under the tag "promo" means the tests can look it
            // up as soon as showPromo returns.
            childFragmentManager.beginTransaction().add(R.id.fragmentContainerView, promo, "promo").commitNow()
        }

        /**
         * Refresh and close requests are ignored, because the error-sheet test only inspects the
         * sheet itself.
         */
        override fun refreshPromo() {}
        override fun closePromo() {}
    }

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent
    private val events = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Only messages with this prefix are kept, and the prefix is stripped so that tests
            // can match bare event names.
            if (message.startsWith("AppmetricaAnalyticEvent = ")) events += message.removePrefix("AppmetricaAnalyticEvent = ")
        }
    }

    @Before
    fun setUp() {
        Timber.plant(tree)
        // Saving an express-code delivery shop service before each test means the preferences
        // already hold one when the screen loads.
        graph.preferenceManager.setDeliveryShopService(ShopService.create(ShopService.EXPRESS_SERVICE_CODE, "1", "1", "1"))
    }

    @After
    fun tearDown() {
        // Timber's forest is global, so uprooting the tree stops later tests' logs from landing in
        // this instance's list.
        Timber.uproot(tree)
    }

    /**
     * Polls up to 600 times, idling the main looper and sleeping 5 ms each round, for about 3 s
     * plus idle time. On timeout it returns silently and leaves the failure to the assertions that
     * follow.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(600) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun showPromo(): Owner {
        // Each call builds a fresh activity, and commitNow means the owner's view and its promo
        // child exist when the call returns.
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        return owner
    }

    /**
     * A RecyclerView creates no item views until it is measured and laid out. This pass is 1080 px
     * wide with a height of at most 2000, so getChildAt(0) returns the first item.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
    }

    @Test
    fun thePromoTabShowsTheStandInsThreePromotionBlocks() {
        val promo = showPromo().childFragmentManager.findFragmentByTag("promo") as PromoFragment
        val view = promo.requireView()
        val lists = listOf(R.id.promoExclusiveRecyclerView, R.id.promoWeeklyRecyclerView, R.id.promoOthersRecyclerView)
            .map { view.findViewById<RecyclerView>(it) }
        // Waits until every block's adapter has items, so the counts below are read after all
        // three loads finish.
        waitFor { lists.all { (it.adapter?.itemCount ?: 0) > 0 } }

        // The lists are in exclusive, weekly, others order and must hold 2, 1 and 1 promotions.
        assertEquals(listOf(2, 1, 1), lists.map { it.adapter!!.itemCount })
        assertEquals(
            listOf("Акции недели", "Только в приложении", "Другие акции"),
            listOf(R.id.titleExclusiveTextView, R.id.titleWeeklyTextView, R.id.titleOtherTextView)
                .map { view.findViewById<TextView>(it).text.toString() }
        )
        val first = lists[0].laidOut().getChildAt(0)
        assertEquals("До -20% на молоко и сыр", first.findViewById<TextView>(R.id.descriptionTextView).text.toString())
        assertEquals("-20%", first.findViewById<TextView>(R.id.markerExclusiveTextViewTopLeft).text.toString())
    }

    @Test
    fun aTappedPromotionOpensItsDetailsWithItsProducts() {
        val owner = showPromo()
        val promo = owner.childFragmentManager.findFragmentByTag("promo") as PromoFragment
        val exclusive = promo.requireView().findViewById<RecyclerView>(R.id.promoExclusiveRecyclerView)
        waitFor { (exclusive.adapter?.itemCount ?: 0) > 0 }

        exclusive.laidOut().getChildAt(0).performClick()
        // The tap adds the details fragment through a transaction, and one idle runs it before the
        // lookup by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val details = owner.childFragmentManager.findFragmentByTag("promo_dialog_fragment_tag") as PromotionWithProductsFragment
        val products = details.requireView().findViewById<RecyclerView>(R.id.promoProductRecyclerView)
        waitFor { (products.adapter?.itemCount ?: 0) > 0 }

        assertEquals("Скидки на молочное", details.requireView().findViewById<TextView>(R.id.titleTextView).text.toString())
        assertTrue(products.adapter!!.itemCount > 0)
    }

    @Test
    fun theErrorSheetShowsWhenThePromotionsSiteIsDown() {
        // Stopping the backend before the screen opens makes the promotion requests fail, which
        // leads to the error sheet in the owner's child manager.
        standIn.backend.stop()
        val owner = showPromo()
        waitFor { owner.childFragmentManager.findFragmentByTag("PROMO_ERROR_FRAGMENT_TAG")?.view != null }

        val sheet = owner.childFragmentManager.findFragmentByTag("PROMO_ERROR_FRAGMENT_TAG") as PromoErrorFragment
        assertEquals("Promotions unavailable", sheet.requireView().findViewById<TextView>(R.id.titleTextView).text.toString())
    }

    @Test
    fun theShownPromotionScreenIsReportedToAnalytics() {
        val promo = showPromo().childFragmentManager.findFragmentByTag("promo") as PromoFragment
        val others = promo.requireView().findViewById<RecyclerView>(R.id.promoOthersRecyclerView)
        // The wait also requires at least three section events, because they can arrive after the
        // others list has filled.
        waitFor { (others.adapter?.itemCount ?: 0) > 0 && events.count { it.startsWith("promoScreen_promoSection_visible") } >= 3 }

        // The collected events are used as the failure message, so a failed check lists every
        // event name that was logged.
        assertTrue(events.toString(), events.any { it.startsWith("promoScreen_view") })
        // Each load of the three blocks (on creation and on resume) reports the three sections.
        assertTrue(events.toString(), events.count { it.startsWith("promoScreen_promoSection_visible") } >= 3)
    }
}
