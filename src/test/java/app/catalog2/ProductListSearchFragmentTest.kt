package app.catalog2

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.factory3.CardFactory
import app.featureflags.RedesignMainFlag
import app.interactors.awaitOnMainLooper
import app.listeners.CatalogFragment
import destination.NavigationTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import java.time.Duration

/**
 * The home screen that the graph's catalog feature API makes: a tap on its search bar opens the
 * product search, a typed query lists the stand-in's results, and the query is kept as a recent
 * search.
 */
@RunWith(RobolectricTestRunner::class)
class ProductListSearchFragmentTest {

    /** The HOME tab's stack: the home screen and the screens it opens share its container. */
    class Owner : Fragment(), CardFactory.Listener {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.fragmentContainerView }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val graph = (requireActivity().application as AppProviderHolder).appComponent
            val home = graph.secureStore.createCard(
                NavigationTarget.ShopTarget.DefaultShopTarget(null), graph.reporter.matches(RedesignMainFlag)
            )
            childFragmentManager.beginTransaction().add(R.id.fragmentContainerView, home, "home").commitNow()
        }

        override fun onLoaded() {}
        override fun onRetry() {}
    }

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    /** Runs the main looper, moving its clock on so the query box's debounce can pass. */
    private fun idleUntil(done: () -> Boolean) {
        repeat(600) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    private fun RecyclerView.laidOut(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return (0 until childCount).map { getChildAt(it) }
            .filter { getChildAdapterPosition(it) != RecyclerView.NO_POSITION }
            .sortedBy { getChildAdapterPosition(it) }
    }

    private fun titles(products: RecyclerView) = products.laidOut()
        .map { it.findViewById<TextView>(R.id.titleTextView) }
        .filter { it != null && it.visibility == View.VISIBLE && it.text.isNotEmpty() }
        .map { it.text.toString() }

    @Test
    fun theHomeSearchBarOpensSearchAndAQueryListsTheStandInsResults() {
        graph.firstMapper.setDeliveryShopService(
            ShopService.create(ShopService.EXPRESS_SERVICE_CODE, "shop-exp-1", "EXP001", "area-2")
        )
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val home = owner.childFragmentManager.findFragmentByTag("home") as CatalogFragment
        home.requireView().findViewById<View>(R.id.searchView).performClick()

        var search: ProductListSearchFragment? = null
        idleUntil {
            search = owner.childFragmentManager.fragments.filterIsInstance<ProductListSearchFragment>().firstOrNull()
            search?.view != null
        }
        val screen = search!!.requireView()
        screen.findViewById<EditText>(R.id.queryEditText).setText("молоко")

        val expected = awaitOnMainLooper { graph.paymentInteractor.getProductPrice("молоко", "", "", 1) }!!.products.map { it.name }
        assertTrue(expected.isNotEmpty())
        val products = screen.findViewById<RecyclerView>(R.id.productsRecyclerView)
        idleUntil { titles(products) == expected }
        assertEquals(View.VISIBLE, products.visibility)
        assertEquals(expected, titles(products))

        // The keyboard closing (the window's insets without the IME) keeps the query as a recent search.
        ViewCompat.dispatchApplyWindowInsets(
            screen, WindowInsetsCompat.Builder().setVisible(WindowInsetsCompat.Type.ime(), false).build()
        )
        idleUntil { awaitOnMainLooper { graph.paymentInteractor.getSearchHistory() }.contains("молоко") }
        assertEquals(listOf("молоко"), awaitOnMainLooper { graph.paymentInteractor.getSearchHistory() })
    }
}
