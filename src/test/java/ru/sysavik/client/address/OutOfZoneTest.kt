package ru.sysavik.client.address

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.core_ui.view.InputTextLayoutView
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.client.start.await
import ru.sysavik.client.start.idleUntil
import ru.sysavik.client.start.tapFirstRow
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * An address found with the map's text search, from the app's start: the map moves to it, and
 * for one outside every delivery zone its Next says so and can't be pressed, even at once.
 */
@RunWith(RobolectricTestRunner::class)
class OutOfZoneTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun aSearchedAddressOutsideEveryZoneIsShownAsOutOfTheZone() {
        val (activity, map) = launchToMap()
        idleUntil(2_000) { false }
        map.requireView().findViewById<View>(R.id.selectAddressView).performClick()
        val search = activity.await<app.address.AddressSelectorFragment>()!!
        idleUntil { search.view != null }
        search.requireView().findViewById<TextInputEditText>(R.id.valueEditText).setText("Профсоюзная 56")
        tapFirstRow(search.requireView().findViewById<RecyclerView>(R.id.addressRecyclerView))

        val input = map.requireView().findViewById<InputTextLayoutView>(R.id.addressInputTextLayoutView)
        val next = map.requireView().findViewById<LoadingButton>(R.id.nextButton).getButton()!!
        val outOfZone = map.getString(R.string.address_selector_address_map_out_of_delivery_zone)
        // Next tapped as soon as the address shows, before its shops have answered, is not taken.
        idleUntil { input.getInputText() == "Москва, Профсоюзная улица, 56" }
        tap(map.requireView().findViewById(R.id.nextButton), 10f, 10f)
        idleUntil { next.text.toString() == outOfZone }
        assertEquals("Москва, Профсоюзная улица, 56", input.getInputText())
        assertEquals(outOfZone, next.text.toString())
        assertFalse(next.isEnabled)
        assertTrue(map.isResumed)
    }
}
