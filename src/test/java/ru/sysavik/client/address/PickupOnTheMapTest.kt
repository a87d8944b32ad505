/*
 * Each test enters pickup through openPickup, which hands back the activity, the map and the
 * pickup panel, then opens a point's card with openCardAt at that point's coordinate or changes
 * the city through the city picker. Pressing a card's select button ends in one of two places.
 * Either it reaches MainFragment, and the stored session choice is then read from the
 * application's dependency graph, or, through chosenPointOnHome, it reaches HOME together with a
 * pickup state sheet. Coordinates are latitude, longitude.
 */
package ru.sysavik.client.address

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.laidOut
import cityselector.CitySelectorFragment
import com.yandex.mapkit.geometry.Point
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import app.listeners.CatalogFragment
import app.model.ShopWorkState
import pickup.PickupStateFragment
import ru.sysavik.client.core_ui.view.PickupStatusView
import ru.sysavik.client.entity.pickup.PickupState
import ru.sysavik.client.start.skipWebOnboarding
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pickup2.PickupSelectFragment
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.main_impl.ui.main.view.MainFragment
import ru.sysavik.client.start.await
import ru.sysavik.client.start.idleUntil
import ru.sysavik.client.start.tapFirstRow
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * Pickup on the resolver's address map, from the app's start: the pickup tab shows the pickup
 * points of the city nearest to the map's centre as pins (the stand-in's Moscow point); another
 * city can be picked (the picker finds it typed in lower case too), and a tapped pin opens that
 * point's card; a chosen point that no longer takes pickup orders, or is switched off, shows its
 * state on HOME.
 */
@RunWith(RobolectricTestRunner::class)
class PickupOnTheMapTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun aPickupPinOpensItsCardAndTheSelectedShopIsTheOneTheAppGoesOnWith() {
        val (activity, map, _) = openPickup()
        // This coordinate is the Moscow point's pin, whose card shows the Tverskaya address
        // checked next.
        val card = activity.openCardAt(map, Point(55.76, 37.61))
        assertEquals("Москва, Тверская, 10", card.requireView().findViewById<TextView>(R.id.addressTextView).text.toString())

        card.requireView().findViewById<View>(R.id.selectButton).performClick()
        assertNotNull(activity.await<MainFragment>())
        // The choice is read from the session interactor itself, so the test checks what was
        // stored and not only what the screen shows.
        val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent
        // first() blocks until the flow emits; the cast fails the test if the stored address is
        // anything other than a pickup shop.
        val chosen = runBlocking { graph.sessionInteractor.observePickupAddress().first() } as PickupAddress.PickupShop
        // DOST001 is the id of the Moscow point, the same id that chosenPointOnHome's changes
        // target.
        assertEquals("DOST001", chosen.xmlId)
    }

    @Test
    fun anotherCityChosenInThePickerShowsItsPickupPoints() {
        val (activity, map, panel) = openPickup()
        panel.requireView().findViewById<View>(R.id.searchCityButton).performClick()
        val picker = activity.await<CitySelectorFragment>()!!
        idleUntil { picker.view != null }
        picker.requireView().findViewById<EditText>(R.id.searchEditText).setText("Санкт")
        val cities = picker.requireView().findViewById<RecyclerView>(R.id.cityRecyclerView)
        // Waiting for exactly one row keeps tapFirstRow from hitting the list before the "Санкт"
        // filter has applied.
        idleUntil { cities.adapter?.itemCount == 1 }
        tapFirstRow(cities)
        val cityText = panel.requireView().findViewById<TextView>(R.id.cityTextView)
        // The panel's city label updates after the tap returns, so the assertion waits for it.
        idleUntil { cityText.text.toString() == "Санкт-Петербург" }
        assertEquals("Санкт-Петербург", cityText.text.toString())

        // A Saint Petersburg coordinate, which only has a pin once that city is chosen.
        val card = activity.openCardAt(map, Point(59.934, 30.335))
        assertEquals(
            "Санкт-Петербург, Невский проспект, 50",
            card.requireView().findViewById<TextView>(R.id.addressTextView).text.toString()
        )
    }

    @Test
    fun theCityPickerFindsACityTypedInLowerCase() {
        val (activity, _, panel) = openPickup()
        panel.requireView().findViewById<View>(R.id.searchCityButton).performClick()
        val picker = activity.await<CitySelectorFragment>()!!
        idleUntil { picker.view != null }
        // The lower-case form of the query typed in the test above; the same single row is
        // expected.
        picker.requireView().findViewById<EditText>(R.id.searchEditText).setText("санкт")
        val cities = picker.requireView().findViewById<RecyclerView>(R.id.cityRecyclerView)
        idleUntil { cities.adapter?.itemCount == 1 }
        assertEquals(listOf("Санкт-Петербург"), cities.laidOut().map { it.findViewById<TextView>(R.id.cityNameTextView).text.toString() })
    }

    @Test
    fun aChosenPointThatStoppedPickupShowsItsStateOnHome() {
        val (state, home) = chosenPointOnHome { standIn.backend.stopPickup("DOST001") }
        assertEquals(PickupState.Unavailable(), state.requireArguments().getParcelable<PickupState>("ARG_PICKUP_STATE_DATA"))
        assertEquals(state.getString(R.string.pick_up_unavailable), state.requireView().findViewById<TextView>(R.id.titleTextView).text.toString())
        // HOME's status view mirrors the sheet: a stopped pickup is UNAVAILABLE here, while a
        // switch-off gives ON_PAUSE below.
        assertEquals(ShopWorkState.UNAVAILABLE, home.requireView().findViewById<PickupStatusView>(R.id.pickupStatusViewCatalog).state)
    }

    @Test
    fun aChosenPointSwitchedOffWithinItsHoursShowsItsPauseOnHome() {
        val (state, home) = chosenPointOnHome { standIn.backend.switchOff("DOST001") }
        assertEquals(PickupState.OffByCrash(), state.requireArguments().getParcelable<PickupState>("ARG_PICKUP_STATE_DATA"))
        assertEquals(state.getString(R.string.pick_up_on_pause), state.requireView().findViewById<TextView>(R.id.titleTextView).text.toString())
        assertEquals(ShopWorkState.ON_PAUSE, home.requireView().findViewById<PickupStatusView>(R.id.pickupStatusViewCatalog).state)
    }

    /** Chooses the Moscow point's card, with [change] made to the point first; the state sheet and HOME that follow. */
    private fun chosenPointOnHome(change: () -> Unit): Pair<PickupStateFragment, CatalogFragment> {
        val (activity, map, _) = openPickup()
        val card = activity.openCardAt(map, Point(55.76, 37.61))
        // The change runs after the card is open but before select, so the choice is made against
        // the altered point.
        change()
        card.requireView().findViewById<View>(R.id.selectButton).performClick()
        // await's result is nullable here; when no onboarding appears, the let is skipped and the
        // flow goes straight on.
        activity.await<onboarding2.OnboardingFragment>()?.let(::skipWebOnboarding)
        val home = activity.await<CatalogFragment>()!!
        val state = activity.await<PickupStateFragment>()!!
        // requireView would throw until the sheet's view exists, hence the wait before returning
        // it.
        idleUntil { state.view != null }
        return state to home
    }
}
