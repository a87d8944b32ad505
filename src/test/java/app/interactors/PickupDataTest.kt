/*
 * Loads the pickup cities through the graph's pickup repository. It then selects one named city
 * and checks its shops' kinds and fields against the rule's backend.
 */
package app.interactors

import app.model.ShopType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import stubs.backend.BackendStandInRule

/**
 * Pickup cities and their shops through the app's PickupRepositoryImpl from the Application's
 * graph, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PickupDataTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val backend get() = standIn.backend
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun theCitiesOfPickupShopsListTheirShopsWithKinds() {
        val pickup = graph.pickupAddressRepository

        // getCities reads what this load stored, so the load has to come first.
        awaitOnMainLooper { pickup.loadCities() }
        // first throws if no city has this name, which fails the test before the count check.
        val moscow = pickup.getCities().first { it.name == "Москва" }
        assertEquals(2, pickup.getCities().size)

        // The shops come back from selectCity itself and are not read from the repository
        // afterwards.
        val shops = awaitOnMainLooper { pickup.selectCity(moscow) }
        assertEquals(setOf(ShopType.FAMILY, ShopType.PHARMACY), shops.map { it.shopType }.toSet())
        assertTrue(shops.all { it.isActive && it.address.isNotEmpty() })
    }
}
