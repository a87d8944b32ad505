package ru.sysavik.client.start

import android.content.Intent
import android.net.Uri
import androidx.viewpager2.widget.ViewPager2
import app.cart.ui.CartFragment
import app.listeners.CatalogFragment
import app.auth.ui.AuthFragment
import ui.widget.StacksHolderFragment
import app.ui.navigation.MainNavigationFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.ProfileFragment
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.main_impl.ui.main.view.MainFragment
import ru.sysavik.client.orders_impl.ui.orders.view.OrdersFragment
import ru.sysavik.express.android.R
import auth.awaitScreen
import auth.signInFromStart
import auth.tapTab
import profile.profileOf
import stubs.backend.BackendStandInRule
import android.view.ViewGroup
import ru.sysavik.client.AppActivity
import android.view.View
import android.webkit.WebView
import org.robolectric.Shadows.shadowOf
import java.net.URL
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.ProductListFragment
import app.listeners.laidOut
import promotion.PromoFragment
import promotion.PromotionWithProductsFragment

/**
 * The program's start as Android runs it: AppActivity shows the resolver, which goes through its
 * onboarding and the address map to the main screen; the main screen runs its splash, onboarding
 * and service choice and opens the five-tab host, all against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private fun MainNavigationFragment.root() = childFragmentManager.fragments.single()

    @Test
    fun theStartGoesThroughTheAddressAndTheServiceToTheFiveTabs() {
        val activity = launchToMainScreen().get()
        val main = activity.await<MainFragment>()!!
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val services = main.requireArguments().getSerializable("shop_services_arg") as List<ShopService>
        assertTrue(services.isNotEmpty())

        activity.passMainScreen()
        val tabs = activity.await<StacksHolderFragment>()!!
        idleUntil { tabs.childFragmentManager.fragments.size == 5 && tabs.childFragmentManager.fragments.all { it.childFragmentManager.fragments.isNotEmpty() } }
        val roots = tabs.childFragmentManager.fragments.map { (it as MainNavigationFragment).root() }
        assertTrue(roots[0] is CatalogFragment)
        assertTrue(roots[2] is CartFragment)
        assertTrue(roots[3] is OrdersFragment)
        assertTrue(roots[4] is ProfileFragment)
        assertEquals(R.id.item_home, tabs.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId)
    }

    @Test
    fun aGuestWhoTapsProfileIsAskedToSignIn() {
        val activity = launchToMainScreen().get()
        activity.passMainScreen()
        val tabs = activity.await<StacksHolderFragment>()!!
        tabs.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.item_profile
        assertNotNull(activity.await<AuthFragment>())
    }

    @Test
    fun aDeepLinkTheAppIsOpenedWithOpensItsTab() {
        // The profile link: the tab host opens on PROFILE, which asks a guest to sign in (the main
        // screen's onboarding waits for a later start).
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/express/profile"))
        val activity = launchToMainScreen(link).get()
        assertNotNull(activity.await<AuthFragment>())
    }

    @Test
    fun aDeepLinkWhileTheAppRunsReachesTheMainScreenByBroadcast() {
        val controller = launchToMainScreen()
        val activity = controller.get()
        activity.passMainScreen()
        val first = activity.await<StacksHolderFragment>()!!
        // The activity sends the link as the NavigateByDeeplink broadcast; the main screen opens
        // a tab host for its target.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/express/profile")))
        // The new tab host opens on PROFILE, which asks a guest to sign in.
        assertNotNull(activity.await<AuthFragment>())
        assertTrue(activity.await<StacksHolderFragment>(100) !== first)
    }

    @Test
    fun aFailedTokenRefreshReloadsTheMainScreenWithThePersonSignedOut() {
        val activity = signInFromStart(standIn.backend, "9001112233")
        activity.profileOf("Анна")
        val signedIn = activity.await<MainFragment>()!!
        // The server ends the session: ORDERS' list is refused and so is the token's refresh.
        standIn.backend.endSessions()
        activity.tapTab(R.id.item_orders)
        // The main screen goes: the resolver starts anew, its onboarding, then the map, whose Next
        // opens a new main screen.
        val onboarding = activity.await<onboarding.OnboardingFragment>()!!
        assertTrue(!signedIn.isAdded)
        finishWebPage(onboarding)
        skipWebOnboarding(onboarding)
        val map = activity.await<addressselector.AddressMapFragment>()!!
        idleUntil(3_000) { false }
        map.requireView().findViewById<android.view.View>(R.id.nextButton).performClick()
        tapFirstRow(activity.await<selectservice.SelectServiceFragment>()!!.requireView().findViewById(R.id.serviceRecyclerView))
        activity.tapTab(R.id.item_profile)
        assertNotNull(activity.awaitScreen<AuthFragment>())
        assertTrue(activity.await<MainFragment>() !== signedIn)
    }

    @Test
    fun backOnHomePopsHomesOwnStackWhilePromoKeepsItsScreen() {
        val activity = launchToMainScreen().get()
        activity.passMainScreen()
        val home = activity.await<CatalogFragment>()!!
        val categories = home.requireView().findViewById<RecyclerView>(R.id.categoryRecyclerView)
        idleUntil { (categories.adapter?.itemCount ?: 0) > 0 }
        categories.laidOut().first { it.findViewById<TextView>(R.id.categoryNameTextView).text == "Напитки" }
            .findViewById<View>(R.id.categoryCatalogCardView).performClick()
        val drinks = activity.await<ProductListFragment>()!!
        activity.tapTab(R.id.item_promo)
        val exclusive = activity.await<PromoFragment>()!!.requireView().findViewById<RecyclerView>(R.id.promoExclusiveRecyclerView)
        idleUntil { (exclusive.adapter?.itemCount ?: 0) > 0 }
        exclusive.laidOut()[0].performClick()
        val promotion = activity.await<PromotionWithProductsFragment>()!!
        activity.tapTab(R.id.item_home)

        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { !drinks.isAdded }
        assertTrue(!drinks.isAdded && home.requireView().isShown)
        assertTrue(promotion.isAdded)
        activity.tapTab(R.id.item_promo)
        assertTrue(promotion.requireView().isShown)
    }

    @Test
    fun theMainOnboardingShowsItsPageUntilItsPurchasesLinkThenHomeAndALaterStartGoesToHome() {
        fun AppActivity.homeCategories(): List<String> {
            val categories = await<CatalogFragment>()!!.requireView().findViewById<RecyclerView>(R.id.categoryRecyclerView)
            idleUntil { (categories.adapter?.itemCount ?: 0) > 0 }
            return categories.laidOut().map { it.findViewById<TextView>(R.id.categoryNameTextView).text.toString() }
        }
        val first = launchToMainScreen()
        val onboarding = first.get().await<onboarding2.OnboardingFragment>()!!
        val page = onboarding.requireView().findViewById<WebView>(R.id.onboardingWebView)
        finishWebPage(onboarding)
        idleUntil(2_000) { false }
        // Its first page shows, with no splash over it, until one of its links is followed.
        assertTrue(onboarding.isAdded && page.isShown && first.get().splashGoneFromMainScreen())
        assertTrue(URL(shadowOf(page).lastLoadedUrl).readText().contains("Доставка из всех форматов"))
        skipWebOnboarding(onboarding, "purchases")
        tapFirstRow(first.get().await<selectservice.SelectServiceFragment>()!!.requireView().findViewById(R.id.serviceRecyclerView))
        assertTrue("Напитки" in first.get().homeCategories() && first.get().splashGoneFromMainScreen())
        first.pause().stop().destroy()

        // A later start: no onboarding, the service choice, then HOME.
        val later = launchToMainScreen().get()
        tapFirstRow(later.await<selectservice.SelectServiceFragment>()!!.requireView().findViewById(R.id.serviceRecyclerView))
        assertTrue(fragmentsUnder(later.supportFragmentManager).none { it is onboarding2.OnboardingFragment })
        assertTrue("Напитки" in later.homeCategories() && later.splashGoneFromMainScreen())
    }

    @Test
    fun theResolversSpinnerGoesOnceTheMapAndHomeShowOnTheFirstAndALaterStart() {
        fun AppActivity.spinners() = findViewById<ViewGroup>(R.id.splashFragmentContainerView).childCount
        val first = launchToMainScreen()
        assertEquals(0, first.get().spinners())
        first.get().passMainScreen()
        assertNotNull(first.get().await<CatalogFragment>())
        assertEquals(0, first.get().spinners())
        first.pause().stop().destroy()

        // A later start goes through the onboarding's page again, whose load takes the spinner away.
        val (later, _) = launchToMap()
        assertEquals(0, later.get().spinners())
    }
}
