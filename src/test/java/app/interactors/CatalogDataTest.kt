/*
 * Reads catalog data through the graph's interactors and repositories, with the express service
 * set as the delivery shop service before each test. Promotions must come back with fixed ids.
 * Their image URLs must point at the backend's promo site, and the cached category tree must hold
 * only categories that have products.
 */
package app.interactors

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * Catalog-side data rules through the interactors and repositories of the Application's graph,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogDataTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val backend get() = standIn.backend
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Before
    fun start() {
        // Without a delivery shop service the promotion and category calls would have no service
        // to ask for.
        graph.preferenceManager.setDeliveryShopService(ShopService.create(ShopService.EXPRESS_SERVICE_CODE, "1", "1", "1"))
    }

    private fun <T> await(call: suspend () -> T): T = awaitOnMainLooper(call)

    @Test
    fun promotionsOfTheShopServiceAreListedFromThePromotionsSite() {
        val promotions = graph.promotionInteractor

        val previews = await { promotions.getPromo() }!!.list.flatMap { it.list }
        assertEquals(setOf(1, 2, 5, 6), previews.map { it.id }.toSet())
        // Image paths are expected to be full URLs on the rule's backend, under
        // promo-site/upload/.
        assertTrue(previews.all { it.image.startsWith(backend.baseUrl() + "promo-site/upload/") })
        assertEquals(2, await { promotions.getPromotionById(2) }.id)
    }

    @Test
    fun theCatalogKeepsOnlyCategoriesWithProductsOfTheService() {
        val categories = graph.categoryRepository

        val catalog = await { categories.getCachedCategories() }
        // Only the top level and its direct children are flattened; deeper levels are not checked.
        val all = catalog + catalog.flatMap { it.children }
        assertTrue(all.isNotEmpty())
        assertTrue(all.all { it.hasProducts })
        // The express service is chosen in start(), so no top-level category with the pharmacy
        // code may be kept.
        assertFalse(catalog.any { it.code == "pharmacy" })
    }
}
