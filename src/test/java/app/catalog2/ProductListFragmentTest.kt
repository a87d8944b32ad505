package app.catalog2

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.interactors.awaitOnMainLooper
import app.catalog.category2.CategorySelectionDialogFragment
import app.galdeno.ui.AdultCategoryDialog
import app.listeners.CatalogFragment
import app.listeners.laidOut
import app.listeners.showHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The home screen that the graph's catalog feature API makes, shown in the app's activity: a tap on
 * a category opens the product list of its first subcategory with the stand-in's products; "+" on a
 * card puts the product into the stand-in's cart, and a guest is asked to sign up instead.
 */
@RunWith(RobolectricTestRunner::class)
class ProductListFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    private fun idleUntil(done: () -> Boolean) {
        repeat(600) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private var list: ProductListFragment? = null

    /** Taps the [category] on the home screen of [service] and waits for the product list's cards. */
    private fun openDairyProducts(
        category: String = "Молочные продукты",
        service: ShopService = ShopService.create(ShopService.EXPRESS_SERVICE_CODE, "shop-exp-1", "EXP001", "area-2")
    ): RecyclerView {
        graph.firstMapper.setDeliveryShopService(service)
        val owner = showHome()
        val home = owner.childFragmentManager.findFragmentByTag("home") as CatalogFragment
        val categories = home.requireView().findViewById<RecyclerView>(R.id.categoryRecyclerView)
        idleUntil { categories.adapter?.itemCount ?: 0 > 0 }
        categories.laidOut()
            .first { it.findViewById<TextView>(R.id.categoryNameTextView).text == category }
            .findViewById<View>(R.id.categoryCatalogCardView).performClick()

        idleUntil {
            list = owner.childFragmentManager.findFragmentByTag("product_list_category_fragment") as? ProductListFragment
            list?.view != null
        }
        val products = list!!.requireView().findViewById<RecyclerView>(R.id.productsRecyclerView)
        idleUntil { products.adapter?.itemCount ?: 0 > 0 }
        return products
    }

    /** The titles of the product cards; the grid's trailing placeholder cells show none. */
    private fun titles(products: RecyclerView) = products.laidOut()
        .map { it.findViewById<TextView>(R.id.titleTextView) }
        .filter { it.visibility == View.VISIBLE && it.text.isNotEmpty() }
        .map { it.text.toString() }

    /** A registered user: signed in by SMS and registered with a profile. */
    private fun signUp() {
        awaitOnMainLooper { graph.catalogInteractor.sendPhoneCode("79990001122", "captcha") }
        awaitOnMainLooper { graph.catalogInteractor.verifyPhone("79990001122", standIn.backend.lastSmsCode("79990001122")) }
        awaitOnMainLooper { graph.configInteractor.updateProfile("Анна", "anna@example.com", "79990001122", "01.01.1990") }
    }

    @Test
    fun aTappedCategoryListsItsProductsAndPlusPutsOneIntoTheCart() {
        signUp()
        val products = openDairyProducts()

        val milk = awaitOnMainLooper { graph.basketInteractor.getCachedCategories() }.first { it.code == "dairy" }.children.first()
        val expected = awaitOnMainLooper { graph.paymentInteractor.searchProducts(milk.code, emptyList(), null, 1) }.products
        assertTrue(expected.isNotEmpty())
        assertEquals(expected.map { it.name }, titles(products))

        products.laidOut().first().findViewById<View>(R.id.plusImageView).performClick()
        idleUntil { graph.checkoutInteractor.getLastCart()?.carts?.isNotEmpty() == true }
        awaitOnMainLooper { graph.checkoutInteractor.refreshCart() }
        val cart = graph.checkoutInteractor.getLastCart()?.carts.orEmpty()
        assertEquals(listOf(expected.first().firstOffer!!.id), cart.map { it.offerId })
        assertEquals(1, cart.first().quantity)
    }

    @Test
    fun aGuestTappingPlusIsAskedToSignUp() {
        val products = openDairyProducts()
        products.laidOut().first().findViewById<View>(R.id.plusImageView).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
        assertEquals("You are not signed in", dialog.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertTrue(graph.checkoutInteractor.getLastCart()?.carts.isNullOrEmpty())
    }

    @Test
    fun theCategoryPickerOfTheListSwitchesToTheChosenSubcategory() {
        val products = openDairyProducts()
        // The first subcategory's products are in place before the picker opens.
        val milk = awaitOnMainLooper { graph.basketInteractor.getCachedCategories() }.first { it.code == "dairy" }.children.first()
        val milkProducts = awaitOnMainLooper { graph.paymentInteractor.searchProducts(milk.code, emptyList(), null, 1) }.products.map { it.name }
        idleUntil { titles(products) == milkProducts }
        list!!.requireView().findViewById<View>(R.id.categoriesSelectionImageView).performClick()
        var picker: CategorySelectionDialogFragment? = null
        idleUntil {
            picker = list!!.childFragmentManager.findFragmentByTag("category_selection_dialog_fragment_tag") as? CategorySelectionDialogFragment
            picker?.view != null
        }
        val categories = picker!!.requireView().findViewById<RecyclerView>(R.id.categoriesRecyclerView)
        idleUntil { categories.adapter?.itemCount ?: 0 > 0 }
        categories.laidOut().first { it.findViewById<TextView>(R.id.categoryNameTextVIew).text == "Сыры" }.performClick()

        val cheese = awaitOnMainLooper { graph.basketInteractor.getCachedCategories() }.first { it.code == "dairy" }.children.first { it.code == "cheese" }
        val expected = awaitOnMainLooper { graph.paymentInteractor.searchProducts(cheese.code, emptyList(), null, 1) }.products.map { it.name }
        idleUntil { titles(products) == expected }
        assertTrue(expected.isNotEmpty())
        assertEquals(expected, titles(products))
    }

    @Test
    fun aGuestAddingAnAdultProductConfirmsTheAge() {
        val products = openDairyProducts("Вино", ShopService.create(ShopService.REGULAR_SERVICE_CODE, "shop-dost-1", "DOST001", "area-1"))
        assertEquals(listOf("Вино красное сухое 0,75 л"), titles(products))

        products.laidOut().first().findViewById<View>(R.id.plusImageView).performClick()
        var dialog: AdultCategoryDialog? = null
        idleUntil {
            dialog = list!!.childFragmentManager.findFragmentByTag("adult_category_dialog_fragment_tag") as? AdultCategoryDialog
            dialog?.view != null
        }
        dialog!!.requireView().findViewById<View>(R.id.adultBtn).performClick()
        idleUntil { list!!.childFragmentManager.findFragmentByTag("adult_category_dialog_fragment_tag") == null }
        assertTrue(list!!.childFragmentManager.findFragmentByTag("adult_category_dialog_fragment_tag") == null)
        assertTrue(graph.checkoutInteractor.getLastCart()?.carts.isNullOrEmpty())
    }
}
