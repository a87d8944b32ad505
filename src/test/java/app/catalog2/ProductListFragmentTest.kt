package app.catalog2

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.category2.CategorySelectionDialogFragment
import app.galdeno.ui.AdultCategoryDialog
import app.interactors.awaitOnMainLooper
import app.listeners.cellTitles
import app.listeners.homeFromStart
import app.listeners.laidOut
import app.productdetail.ui.ProductDetailFragment
import auth.fillProfile
import auth.signInBySms
import profile.profileOf
import app.cart.ui.openCart
import app.cart.ui.rows
import app.cart.ui.shown
import app.cart.ui.signInFromCart
import app.cart.ui.tapTab
import app.listeners.CatalogFragment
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
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.start.await
import ru.sysavik.client.start.fragmentsUnder
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * After the program's start, a tap on a category of HOME opens the product list of its first
 * subcategory with the stand-in's products and no cell left waiting for a page, and keeps them when
 * its tab is left and shown again; "+" on a cell, or on the product's card, shows the count the
 * stand-in's cart then holds (a guest is asked to sign up instead; an adult product asks for the
 * age, and only a confirmed adult opens and adds it; a guest's confirmed age goes into the profile of
 * their sign-up), a tapped product opens its card, and the
 * list's category picker and its all-categories view switch the subcategory.
 */
@RunWith(RobolectricTestRunner::class)
class ProductListFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    /**
     * The application implements AppProviderHolder; its appComponent gives the tests direct access
     * to the repositories and interactors used below.
     */
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    /**
     * Both fields are set only by openProducts; a test that reads them without calling it first
     * makes lateinit throw.
     */
    private lateinit var activity: AppActivity
    private lateinit var list: ProductListFragment

    /** From the start, a person the stand-in knows signs in on CART and goes back to HOME. */
    private fun signedInHome(): Pair<AppActivity, CatalogFragment> {
        val activity = signInFromCart(standIn.backend, "9990001122")
        activity.tapTab(R.id.item_home)
        return activity to activity.shown<CatalogFragment>()!!
    }

    /** Taps the [category] on HOME after the start and waits for the product list's cards. */
    private fun openProducts(category: String = "Молочные продукты", start: () -> Pair<AppActivity, CatalogFragment> = ::homeFromStart): RecyclerView {
        // start decides who browses: the default homeFromStart leaves a guest, and signedInHome
        // gives a signed-in person.
        val (activity, home) = start()
        this.activity = activity
        val categories = home.requireView().findViewById<RecyclerView>(R.id.categoryRecyclerView)
        // The wait keeps laidOut from running on an empty list, where first would throw
        // NoSuchElementException.
        idleUntil { categories.adapter?.itemCount ?: 0 > 0 }
        categories.laidOut()
            .first { it.findViewById<TextView>(R.id.categoryNameTextView).text == category }
            .findViewById<View>(R.id.categoryCatalogCardView).performClick()
        list = activity.await<ProductListFragment>()!!
        val products = list.requireView().findViewById<RecyclerView>(R.id.productsRecyclerView)
        // This only waits for some items; tests that need exact titles wait again on cellTitles.
        idleUntil { products.adapter?.itemCount ?: 0 > 0 }
        return products
    }

    /** The names of the stand-in's products of the dairy subcategory [code], as the list's first page asks for them. */
    private fun dairyProducts(code: String): List<String> {
        // first throws if the cached tree lacks dairy or the child code, so this is called only
        // after HOME has loaded the categories.
        val subcategory = awaitOnMainLooper { graph.categoryRepository.getCachedCategories() }.first { it.code == "dairy" }.children.first { it.code == code }
        return awaitOnMainLooper { graph.paymentInteractor.searchProducts(subcategory.code, emptyList(), null, 1) }.products.map { it.name }
    }

    @Test
    fun aTappedCategoryListsItsProductsAndPlusOnACellOrItsCardShowsTheCountThatTheCartLists() {
        val products = openProducts("Бытовая химия", ::signedInHome)

        // The size check keeps the test from passing on a short or empty page.
        val expected = awaitOnMainLooper { graph.paymentInteractor.searchProducts("household", emptyList(), null, 1) }.products.map { it.name }
        assertTrue(expected.size > 4)
        idleUntil { products.cellTitles() == expected }
        assertEquals(expected, products.cellTitles())

        // The stand-in's discount is the percent off (699 to 599 ₽); a product sold by the piece is
        // priced and counted by the piece.
        val cell = { products.laidOut().first() }
        // 699 to 599 is 100 off, and 100 / 699 ≈ 0.143, shown rounded as -14%.
        assertEquals("-14%", cell().findViewById<TextView>(R.id.valueSaleTextView).text.toString())
        assertEquals("599 ₽", cell().findViewById<TextView>(R.id.newPriceTextView).text.toString())
        // count returns null while countTextView is hidden, so a wait on it passes only once the
        // count is shown.
        val count = { cell().findViewById<TextView>(R.id.countTextView).takeIf { it.visibility == View.VISIBLE }?.text?.toString() }
        cell().findViewById<View>(R.id.plusImageView).performClick()
        idleUntil { count() == "1 pcs" }
        assertEquals("1 pcs", count())

        // One more on the product card shows in the cell.
        cell().performClick()
        val card = activity.await<ProductDetailFragment>()!!
        val counter = { card.view?.findViewById<View>(R.id.counterView)?.takeIf { it.visibility == View.VISIBLE } }
        idleUntil { counter() != null }
        counter()!!.findViewById<View>(R.id.plusImageView).performClick()
        // This waits for quantity 2 in the interactor's cart, so the card is dismissed only after
        // the second add has reached the cart.
        idleUntil { graph.checkoutInteractor.getLastCart()?.carts?.firstOrNull()?.quantity == 2 }
        card.dismiss()
        idleUntil { count() == "2 pcs" }
        assertEquals("2 pcs", count())

        val rows = activity.openCart().rows().mapNotNull { it.findViewById<TextView>(R.id.productNameTextView)?.text?.toString() }
        // Only the first product was added, so CART lists exactly its name.
        assertEquals(listOf(expected.first()), rows)
    }

    @Test
    fun aProductSoldByWeightIsPricedPerKilogramAndCountedInItsStep() {
        val products = openProducts("Овощи и фрукты", ::signedInHome)
        // The row is looked up again by title on each call, because a rebound list can show the
        // product in a different child view.
        val cell = { products.laidOut().first { it.findViewById<TextView>(R.id.titleTextView).text == "Томаты розовые, на вес" } }
        idleUntil { products.cellTitles().contains("Томаты розовые, на вес") }
        assertEquals("299 ₽/кг", cell().findViewById<TextView>(R.id.currentPriceTextView).text.toString())
        assertEquals("500 г", cell().findViewById<TextView>(R.id.amountTextView).text.toString())

        val count = { cell().findViewById<TextView>(R.id.countTextView).takeIf { it.visibility == View.VISIBLE }?.text?.toString() }
        // inCart counts steps and the cell shows grams: 1 step is 500 г, and 2 steps are 1000 г.
        val inCart = { graph.checkoutInteractor.getLastCart()?.carts?.firstOrNull()?.quantity }
        cell().findViewById<View>(R.id.plusImageView).performClick()
        idleUntil { inCart() == 1 && count() == "500 г" }
        assertEquals("500 г", count())
        cell().findViewById<View>(R.id.plusImageView).performClick()
        idleUntil { inCart() == 2 && count() == "1000 г" }
        assertEquals("1000 г", count())

        // CART lists it with its weight and the price of the two steps.
        val cart = activity.openCart()
        val row = { cart.rows().single { it.findViewById<TextView>(R.id.productNameTextView)?.text == "Томаты розовые, на вес" } }
        // Two 500 г steps make 1.0 кг, and 1.0 × 299 ₽/кг gives the 299 ₽ the row waits for.
        idleUntil { row().findViewById<TextView>(R.id.priceTextView).text.toString() == "299 ₽" }
        assertEquals("1.0 кг", row().findViewById<View>(R.id.cartCounter).findViewById<TextView>(R.id.countTextView).text.toString())
        assertEquals("299 ₽", row().findViewById<TextView>(R.id.priceTextView).text.toString())
    }

    @Test
    fun aListKeepsItsRowsWhenItsTabIsLeftAndShownAgain() {
        val products = openProducts("Напитки")
        idleUntil { products.cellTitles().size == 2 }
        val rows = products.cellTitles()

        activity.tapTab(R.id.item_promo)
        activity.tapTab(R.id.item_home)
        // Shown again, the list loads its first page anew.
        idleUntil(5_000) { products.cellTitles() != rows }
        assertEquals(rows, products.cellTitles())
    }

    @Test
    fun aGuestTappingPlusIsAskedToSignUp() {
        val products = openProducts()
        products.laidOut().first().findViewById<View>(R.id.plusImageView).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // getLatestAlertDialog returns the last AlertDialog that Robolectric recorded; for a
        // guest, the tap shows it and the cart stays null or empty.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
        assertEquals("You are not signed in", dialog.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertTrue(graph.checkoutInteractor.getLastCart()?.carts.isNullOrEmpty())
    }

    @Test
    fun aTappedProductOpensItsCard() {
        val first = openProducts().laidOut().first()
        val name = first.findViewById<TextView>(R.id.titleTextView).text.toString()
        first.performClick()
        val card = activity.await<ProductDetailFragment>()!!
        // The card fills its name asynchronously, so the test waits for it before comparing it
        // with the cell's title.
        idleUntil { card.view?.findViewById<TextView>(R.id.nameTextView)?.text?.isNotEmpty() == true }
        assertEquals(name, card.requireView().findViewById<TextView>(R.id.nameTextView).text.toString())
    }

    @Test
    fun theCategoryPickerOfTheListSwitchesToTheChosenSubcategory() {
        val products = openProducts()
        // A match with milk's first page shows that the list opened on dairy's milk subcategory.
        idleUntil { products.cellTitles() == dairyProducts("milk") }
        val picker = list.requireView().findViewById<View>(R.id.categoriesSelectionImageView)
        assertEquals(View.VISIBLE, picker.visibility)
        picker.performClick()
        val sheet = activity.await<CategorySelectionDialogFragment>()!!
        val categories = sheet.requireView().findViewById<RecyclerView>(R.id.categoriesRecyclerView)
        idleUntil { categories.adapter?.itemCount ?: 0 > 0 }
        categories.laidOut().first { it.findViewById<TextView>(R.id.categoryNameTextVIew).text == "Сыры" }.performClick()

        // The expected cheese page is queried only after the pick, from the same interactor the
        // list uses.
        val expected = dairyProducts("cheese")
        assertTrue(expected.isNotEmpty())
        idleUntil { products.cellTitles() == expected }
        assertEquals(expected, products.cellTitles())
    }

    @Test
    fun theAllCategoriesViewShowsInPlaceOfTheProductsAndSwitchesToThePickedSubcategory() {
        val products = openProducts()
        idleUntil { products.cellTitles() == dairyProducts("milk") }
        val view = list.requireView()
        val button = view.findViewById<View>(R.id.allCategoriesButton)
        idleUntil { button.visibility == View.VISIBLE }
        button.performClick()

        val all = view.findViewById<RecyclerView>(R.id.allCategoriesRecyclerView)
        // While the all-categories view is shown, the products adapter is emptied to zero, the
        // sort and filter bar is hidden and the button is selected; the checks below hold only in
        // that state.
        idleUntil { all.visibility == View.VISIBLE && all.adapter?.itemCount ?: 0 > 0 }
        assertEquals(View.GONE, view.findViewById<View>(R.id.sortFilterView).visibility)
        assertTrue(button.isSelected)
        assertEquals(0, products.adapter?.itemCount)
        // Rows of this list carry their name in one of two views, so the title is read from
        // whichever view the row has.
        val rowTitle = { row: View -> (row.findViewById<TextView>(R.id.titleTextVIew) ?: row.findViewById(R.id.categoryNameTextVIew)).text }
        assertEquals(listOf("Молоко", "Сыры"), all.laidOut().map { rowTitle(it).toString() })
        all.laidOut().first { rowTitle(it) == "Сыры" }.performClick()

        val expected = dairyProducts("cheese")
        idleUntil { products.cellTitles() == expected }
        assertEquals(expected, products.cellTitles())
        // After the pick, the screen switches back: the categories view is hidden, the sort and
        // filter bar is shown and the button is unselected.
        assertEquals(View.GONE, all.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.sortFilterView).visibility)
        assertTrue(!button.isSelected)
    }

    @Test
    fun anAdultWhoConfirmsOpensAndAddsTheWineAndOneWhoDeclinesDoesNot() {
        val products = openProducts("Вино", ::signedInHome)
        val wine = { products.laidOut().first() }
        // Awaits the age dialog, taps the given button and waits for the dialog's view to go, so
        // the next step runs with the dialog closed.
        fun answerGate(button: Int) {
            val gate = activity.await<AdultCategoryDialog>()!!
            idleUntil { gate.view != null }
            gate.requireView().findViewById<View>(button).performClick()
            idleUntil { gate.view == null }
        }

        wine().performClick()
        // A declined gate leaves the wine closed: no card opens.
        answerGate(R.id.notAdultBtn)
        // Declined, the wine stays closed: its + asks again.
        wine().findViewById<View>(R.id.plusImageView).performClick()
        // Confirming from the gate opened by + neither opens a card nor adds the wine; the next
        // two checks require no ProductDetailFragment and an empty cart.
        answerGate(R.id.adultBtn)
        assertTrue(fragmentsUnder(activity.supportFragmentManager).none { it is ProductDetailFragment })
        assertTrue(graph.checkoutInteractor.getLastCart()?.carts.isNullOrEmpty())

        // Confirmed, the list loads again.
        idleUntil { products.cellTitles().isNotEmpty() }
        // After the confirmation, the reloaded list's tap opens the card without asking again.
        wine().performClick()
        val card = activity.await<ProductDetailFragment>()!!
        idleUntil { card.view?.findViewById<TextView>(R.id.nameTextView)?.text?.isNotEmpty() == true }
        assertEquals("Вино красное сухое 0,75 л", card.requireView().findViewById<TextView>(R.id.nameTextView).text.toString())
        card.dismiss()
        wine().findViewById<View>(R.id.plusImageView).performClick()
        // + now adds the wine with no gate in between, and the cart holds it alone.
        idleUntil { graph.checkoutInteractor.getLastCart()?.carts?.isNotEmpty() == true }
        assertEquals(listOf("Вино красное сухое 0,75 л"), graph.checkoutInteractor.getLastCart()?.carts.orEmpty().map { it.name })
    }

    @Test
    fun aGuestAddingAnAdultProductConfirmsTheAgeAndTheirSignUpsProfileIsAdult() {
        // As a guest, the wine category shows its single product.
        val products = openProducts("Вино")
        assertEquals(listOf("Вино красное сухое 0,75 л"), products.cellTitles())

        products.laidOut().first().findViewById<View>(R.id.plusImageView).performClick()
        val dialog = activity.await<AdultCategoryDialog>()!!
        idleUntil { dialog.view != null }
        dialog.requireView().findViewById<View>(R.id.adultBtn).performClick()
        // The dialog is found by its tag in the list's child fragment manager and is gone once
        // dismissed.
        idleUntil { list.childFragmentManager.findFragmentByTag("adult_category_dialog_fragment_tag") == null }
        assertTrue(list.childFragmentManager.findFragmentByTag("adult_category_dialog_fragment_tag") == null)
        // A guest's confirmation adds nothing to the cart.
        assertTrue(graph.checkoutInteractor.getLastCart()?.carts.isNullOrEmpty())

        activity.tapTab(R.id.item_profile)
        activity.signInBySms(standIn.backend, "9001234567")
        activity.fillProfile("Тимофей", "timofey@mail.example", "21061994")
        activity.profileOf("Тимофей")
        // isAdult being true shows that the age confirmed while still a guest went into the new
        // profile.
        assertTrue(awaitOnMainLooper { graph.profileService.getProfile() }.data.isAdult)
    }
}
