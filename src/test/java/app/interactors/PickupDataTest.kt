package app.interactors

import app.config.AppConfig
import app.model.ShopType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import stubs.backend.BackendStandIn

/**
 * Pickup cities and their shops through the app's PickupRepositoryImpl from the Application's
 * graph, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PickupDataTest {

    private lateinit var backend: BackendStandIn
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Before
    fun start() {
        backend = BackendStandIn.start()
        System.setProperty(AppConfig.BACKEND_URL_PROPERTY, backend.baseUrl())
    }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty(AppConfig.BACKEND_URL_PROPERTY)
    }

    @Test
    fun theCitiesOfPickupShopsListTheirShopsWithKinds() {
        val pickup = graph.deliveryUseCase

        awaitOnMainLooper { pickup.loadCities() }
        val moscow = pickup.getCities().first { it.name == "Москва" }
        assertEquals(2, pickup.getCities().size)

        val shops = awaitOnMainLooper { pickup.selectCity(moscow) }
        assertEquals(setOf(ShopType.FAMILY, ShopType.PHARMACY), shops.map { it.shopType }.toSet())
        assertTrue(shops.all { it.isActive && it.address.isNotEmpty() })
    }
}
