/*
 * Exercises catalog search through the use case that the Application's dependency graph exposes as
 * storiesUseCase, against the backend that BackendStandInRule runs. The @Before step stores an
 * express delivery service in preferences first, so every search call runs with a chosen service.
 * The test then searches, narrows the results by a checked brand filter taken from the first
 * answer, sorts by price and loads one product's detail by its code.
 */
package app.interactors

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.core_di.AppProviderHolder
import stubs.backend.BackendStandInRule

/**
 * Catalog products through the app's ProductRepositoryImpl from the Application's graph, against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ProductDataTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val backend get() = standIn.backend
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Before
    fun start() {
        graph.preferenceManager.setDeliveryShopService(ShopService.create(ShopService.EXPRESS_SERVICE_CODE, "1", "1", "1"))
    }

    @Test
    fun aCheckedBrandNarrowsTheCategoryAndSearchFindsByName() {
        val products = graph.storiesUseCase

        val milk = awaitOnMainLooper { products.searchProducts("milk", emptyList(), "popular", null) }
        assertTrue(milk.products.size > 1)
        val brand = milk.filters.first { it.code == "brand" }
        val chosen = brand.values.first()
        val narrowed = awaitOnMainLooper {
            // The filter sent back is the brand filter from the first answer with only its first
            // value kept and marked checked; the other brand values are dropped.
            products.searchProducts("milk", listOf(brand.copy(values = mutableListOf(chosen.copy(isChecked = true)))), "popular", null)
        }
        assertTrue(narrowed.products.isNotEmpty())
        assertTrue(narrowed.products.all { it.brand?.name == chosen.value })

        val found = awaitOnMainLooper { products.getProducts("сыр", "price_asc", null) }
        assertTrue(found.products.all { it.name.contains("Сыр") })
        // Comparing the list with its sorted copy checks that price_asc ordered the first offers'
        // prices ascending, for example [50, 80, 120].
        assertEquals(found.products.map { it.offers.first().currentPrice }.sorted(), found.products.map { it.offers.first().currentPrice })
        val detail = awaitOnMainLooper { products.getProductByCode(found.products.first().code) }
        assertEquals(found.products.first().article, detail.article)
    }
}
