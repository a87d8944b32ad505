package profile

import address.selector.fragment.AddressSelectorFragment
import android.view.View
import auth.awaitScreen
import auth.signUpFromStart
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/** On PROFILE, reached from the program's start, the Addresses row opens the address screens. */
@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun theAddressesRowOpensTheAddressScreens() {
        val activity = signUpFromStart(standIn.backend, "9990001717")
        activity.profileOf("Тимофей").requireView().findViewById<View>(R.id.addressLinearLayout).performClick()

        activity.awaitScreen<AddressSelectorFragment>()
    }
}
