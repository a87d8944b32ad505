package app.cart.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.auth.ui.AuthFragment
import app.catalog2.ProductListSearchFragment
import app.listeners.CatalogFragment
import app.listeners.laidOut
import auth.signInBySms
import com.google.firebase.messaging.DeviceToken
import com.google.android.material.bottomnavigation.BottomNavigationView
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_ui.view.OrderingButton
import com.yandex.mapkit.geometry.Point
import ru.sysavik.client.address.openCardAt
import ru.sysavik.client.address.openPickup
import ru.sysavik.client.start.await
import ru.sysavik.client.start.fragmentsUnder
import ru.sysavik.client.start.skipWebOnboarding
import ru.sysavik.client.start.idleUntil
import ru.sysavik.client.start.launchToMainScreen
import ru.sysavik.client.start.passMainScreen
import ru.sysavik.express.android.R
import stubs.backend.BackendStandIn
import ui.widget.StacksHolderFragment

/** Runs the main looper, its clock moving on, until [condition] holds (at most 30 s, for a loaded machine). */
internal fun waitFor(condition: () -> Boolean) = idleUntil(30_000, condition)

/** The resumed fragment of type [T] the activity shows, once there is one (null after [ms]). */
internal inline fun <reified T : Fragment> AppActivity.shown(ms: Long = 20_000): T? {
    var found: T? = null
    idleUntil(ms) {
        found = fragmentsUnder(supportFragmentManager).filterIsInstance<T>().lastOrNull { it.isResumed && it.view != null }
        found != null
    }
    return found
}

/** A tap on the tab host's bottom-bar item [itemId]. */
internal fun AppActivity.tapTab(itemId: Int) {
    shown<StacksHolderFragment>()!!.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        .findViewById<View>(itemId).performClick()
}

/** From the program's start to the tab host: the app is launched, the map's address taken and the main screen passed. */
internal fun launchToTabs(): AppActivity = launchToMainScreen().get().also { it.passMainScreen() }

/**
 * From the program's start to the tab host for pickup: the resolver map's pickup tab, the stand-in's
 * Tverskaya point's pin, its card's Select.
 */
internal fun launchToPickupPoint(): AppActivity {
    val (activity, map, _) = openPickup()
    activity.openCardAt(map, Point(55.76, 37.61)).requireView().findViewById<View>(R.id.selectButton).performClick()
    activity.await<onboarding2.OnboardingFragment>()?.let(::skipWebOnboarding)
    activity.shown<CatalogFragment>()!!
    return activity
}

/**
 * From the program's start ([start], delivery unless told): CART asks the guest to sign in, and [phone]
 * (digits after 7), a person the stand-in knows, signs in with the SMS code. A registered person's
 * sign-in turns the device's push token on: the device holds one, as with Play services, and AppMetrica's
 * service answers the app's ask for its device id. Returns on the tab host.
 */
internal fun signInFromCart(backend: BackendStandIn, phone: String, start: () -> AppActivity = ::launchToTabs): AppActivity {
    DeviceToken.save("device-token-$phone")
    backend.addUser("7$phone", "Анна", "anna@example.com", "01.01.1990", true)
    val activity = start()
    activity.tapTab(R.id.item_cart)
    activity.signInBySms(backend, phone)
    idleUntil {
        fragmentsUnder(activity.supportFragmentManager).none { it is AuthFragment } &&
            fragmentsUnder(activity.supportFragmentManager).any { it is StacksHolderFragment && it.isResumed }
    }
    activity.shown<StacksHolderFragment>()!!
    return activity
}

/** HOME's search bar: the product [name] is searched and its + tapped until [count] pieces (or 500 г steps) are in the cart. */
internal fun AppActivity.addFromSearch(name: String, count: Int) {
    tapTab(R.id.item_home)
    shown<CatalogFragment>()!!.requireView().findViewById<View>(R.id.searchView).performClick()
    val search = shown<ProductListSearchFragment>()!!.requireView()
    search.findViewById<EditText>(R.id.queryEditText).setText(name.lowercase())
    val products = search.findViewById<RecyclerView>(R.id.productsRecyclerView)
    fun row() = products.laidOut().firstOrNull { it.findViewById<TextView>(R.id.titleTextView)?.text?.toString() == name }
    for (pieces in 1..count) {
        idleUntil { row()?.findViewById<View>(R.id.plusImageView)?.visibility == View.VISIBLE }
        row()!!.findViewById<View>(R.id.plusImageView).performClick()
        idleUntil {
            row()?.findViewById<View>(R.id.plusImageView)?.visibility == View.VISIBLE &&
                row()?.findViewById<TextView>(R.id.countTextView)?.text?.split(" ")?.first() in listOf("$pieces", "${pieces * 500}")
        }
    }
    search.findViewById<View>(R.id.backImageView).performClick()
}

/** The CART tab's screen, once its list shows the basket. */
internal fun AppActivity.openCart(): CartFragment {
    tapTab(R.id.item_cart)
    val cart = shown<CartFragment>()!!
    idleUntil { cart.requireView().findViewById<View>(R.id.cartContentLayout).visibility == View.VISIBLE }
    return cart
}

/** A tap on the cart's ordering button. */
internal fun CartFragment.tapOrderingButton() {
    requireView().findViewById<OrderingButton>(R.id.orderingButton).findViewById<View>(R.id.buttonLayout).performClick()
}

/** The list's rows, laid out on a phone-sized screen. */
internal fun CartFragment.rows(): List<View> = requireView().findViewById<RecyclerView>(R.id.cartRecyclerView).laidOut()
