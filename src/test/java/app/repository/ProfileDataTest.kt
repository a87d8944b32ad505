package app.repository

import app.checkout.Profile
import app.checkout.RegistrationState
import app.interactors.awaitOnMainLooper
import app.interactors.logInBySms
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.service.ShopService
import stubs.backend.BackendStandInRule

/** Reading and updating the profile through the app's ProfileRepositoryImpl from the Application's graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileDataTest {

    @get:Rule
    val standIn = BackendStandInRule()
    /**
     * A getter, not a stored value: the backend is read from the rule at each use, after JUnit has
     * applied it.
     */
    private val backend get() = standIn.backend
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun aUserLoggedInBySmsReadsAndUpdatesTheProfile() {
        logInBySms(graph, backend, "79990003344")
        graph.preferenceManager.setDeliveryShopService(ShopService.Regular("1", "shop-1", "area-1"))
        val repository = graph.userSessionRepository

        // Name, email, phone and birth day, in the order the registration screen passes them.
        awaitOnMainLooper { repository.editProfile("Анна", "anna@example.com", "79990003344", "01.01.1990") }
        assertEquals(RegistrationState.REGISTERED, repository.getRegistrationState())

        val profile = awaitOnMainLooper { repository.getProfile() } as Profile
        assertEquals("Анна", profile.name)
        // Only digits are compared, so any formatting around the number in the profile does not
        // fail the check.
        assertEquals("79990003344", profile.phoneNumber.filter { it.isDigit() })

        awaitOnMainLooper { repository.saveProfile(profile.copy(name = "Анна Мария", email = "anna.maria@example.com")) }
        // Drops the locally kept profile so that observeProfile below has to be filled by
        // refreshProfile.
        graph.preferenceManager.setProfile(null)
        awaitOnMainLooper { repository.refreshProfile() }

        val stored = awaitOnMainLooper { repository.observeProfile().first() }!!
        assertEquals("Анна Мария", stored.name)
        assertEquals("anna.maria@example.com", stored.email)
    }
}
