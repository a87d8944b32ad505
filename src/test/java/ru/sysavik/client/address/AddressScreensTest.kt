package ru.sysavik.client.address

import android.os.Looper
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import app.di11.forgetCachedNavigator
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pickup.PickupStateFragment
import ru.sysavik.client.AppActivity
import ru.sysavik.client.entity.pickup.PickupState
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The pickup-state sheet, shown in the app's activity with its view model from the address
 * component (HOME opens it for the pickup state its view model reports).
 */
@RunWith(RobolectricTestRunner::class)
class AddressScreensTest {

    @get:Rule
    val standIn = BackendStandInRule()

    private fun <F : Fragment> show(fragment: F): F {
        forgetCachedNavigator()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun pickupStateSheetTellsWhyPickupIsOff() {
        val fragment = PickupStateFragment().apply {
            arguments = bundleOf("ARG_PICKUP_STATE_DATA" to PickupState.OffByCrash())
        }
        val view = show(fragment).requireView()
        assertEquals(fragment.getString(R.string.pick_up_on_pause), view.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertEquals(
            fragment.getString(R.string.pick_up_on_pause_description),
            view.findViewById<TextView>(R.id.descriptionTextView).text.toString()
        )
    }
}
