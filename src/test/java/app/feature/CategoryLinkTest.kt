package app.feature

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.ProductListFragment
import app.listeners.cellTitles
import app.listeners.laidOut
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.AppActivity
import ru.sysavik.client.start.await
import ru.sysavik.client.start.fragmentsUnder
import ru.sysavik.client.start.idleUntil
import ru.sysavik.client.start.tapFirstRow
import selectservice.SelectServiceFragment
import ru.sysavik.client.start.launchToMainScreen
import ru.sysavik.client.start.skipWebOnboarding
import ru.sysavik.client.start.splashGoneFromMainScreen
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * A link the app is opened with names a shop service and a category: after the start the main
 * screen switches to that service and HOME opens the category's product list (a subcategory number
 * no category has leaves every chip unselected); a service that has no shop at the address is named
 * on a sheet instead.
 */
@RunWith(RobolectricTestRunner::class)
class CategoryLinkTest {

    @get:Rule
    val standIn = BackendStandInRule()

    private fun openWith(link: String): AppActivity {
        val activity = launchToMainScreen(Intent(Intent.ACTION_VIEW, Uri.parse(link))).get()
        activity.await<onboarding2.OnboardingFragment>()?.let(::skipWebOnboarding)
        return activity
    }

    @Test
    fun aCategoryLinkOpensItsSubcategoryFromTheStart() {
        val activity = openWith("https://shop.example/express/catalog/produce/fruits")
        // The service picker may come before the link's service is chosen, with the services or, when the
        // link's own is chosen meanwhile, with none: a pick leads on to the link.
        fun picker() = fragmentsUnder(activity.supportFragmentManager).filterIsInstance<SelectServiceFragment>()
            .firstOrNull()?.view?.findViewById<RecyclerView>(R.id.serviceRecyclerView)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        idleUntil { fragmentsUnder(activity.supportFragmentManager).any { it is ProductListFragment } || picker() != null }
        if (fragmentsUnder(activity.supportFragmentManager).none { it is ProductListFragment }) picker()?.let(::tapFirstRow)
        val list = activity.await<ProductListFragment>()!!
        val products = list.requireView().findViewById<RecyclerView>(R.id.productsRecyclerView)
        // The fruits, not the first subcategory's vegetables.
        val fruits = setOf("Яблоки Гала 1 кг", "Бананы 1 кг")
        idleUntil { products.cellTitles().toSet() == fruits }
        assertEquals(fruits, products.cellTitles().toSet())
    }

    @Test
    fun aCategoryLinkFromAColdStartShowsItsListWithNoSplashOverIt() {
        // A new user's start: the link's list comes before the onboarding's page has been read.
        val activity = launchToMainScreen(Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/express/catalog/produce/fruits"))).get()
        val products = activity.await<ProductListFragment>()!!.requireView().findViewById<RecyclerView>(R.id.productsRecyclerView)
        idleUntil { products.cellTitles().toSet() == setOf("Яблоки Гала 1 кг", "Бананы 1 кг") }
        assertEquals(setOf("Яблоки Гала 1 кг", "Бананы 1 кг"), products.cellTitles().toSet())
        assertTrue(products.isShown && activity.splashGoneFromMainScreen())
    }

    @Test
    fun aCategoryLinkWithAnOverLongNumberShowsTheListWithNoChipSelected() {
        val activity = launchToMainScreen(Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/express/catalog/produce/99999999999999999999"))).get()
        val list = activity.await<ProductListFragment>()!!.requireView()
        val products = list.findViewById<RecyclerView>(R.id.productsRecyclerView)
        val chips = list.findViewById<RecyclerView>(R.id.categoriesRecyclerView)
        fun chipsSelected() = chips.laidOut().map { it.findViewById<TextView>(R.id.nameTextView).isSelected }
        idleUntil { products.cellTitles().any(String::isNotEmpty) && chipsSelected().isNotEmpty() }
        assertTrue(products.isShown && products.cellTitles().any(String::isNotEmpty))
        assertTrue(chipsSelected().isNotEmpty() && chipsSelected().none { it })
    }

    @Test
    fun aLinkToAServiceTheAddressLacksSaysSoOnASheet() {
        // The stand-in has no cosmetics shop near the map's address.
        openWith("https://shop.example/cosmetic/catalog/produce")
        idleUntil { ShadowDialog.getLatestDialog() is BottomSheetDialog }
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        assertEquals("Косметик does not deliver to this address", sheet.findViewById<TextView>(R.id.titleTextView)!!.text)
        sheet.findViewById<View>(R.id.positiveMaterialButton)!!.performClick()
        assertFalse(sheet.isShowing)
    }
}
