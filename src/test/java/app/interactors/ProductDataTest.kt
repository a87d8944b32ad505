package app.interactors

import android.content.Context
import app.config.AppConfig
import app.data.PreferenceManagerImpl
import app.data.ShopServiceJsonParser
import app.profile.deps.FeatureDependencies
import app.repository.ProductRepositoryImpl
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import picker.Named
import picker.Parameterized
import picker.Selector
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.network.service.ProductService
import stubs.backend.BackendStandIn

/**
 * Catalog products through the app's ProductRepositoryImpl, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ProductDataTest {

    private lateinit var backend: BackendStandIn
    private val config = AppConfig(AppConfig.MobileServices.GMS, "shopapp")
    private val prefs = PreferenceManagerImpl(
        RuntimeEnvironment.getApplication().getSharedPreferences("products", Context.MODE_PRIVATE),
        Gson(),
        ShopServiceJsonParser,
    )

    @Before
    fun start() {
        backend = BackendStandIn.start()
        System.setProperty(AppConfig.BACKEND_URL_PROPERTY, backend.baseUrl())
        prefs.setDeliveryShopService(ShopService.create(ShopService.EXPRESS_SERVICE_CODE, "1", "1", "1"))
    }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty(AppConfig.BACKEND_URL_PROPERTY)
    }

    private fun repository(): ProductRepositoryImpl {
        // Category lists, search and details need neither the search-history table nor analytics.
        val noDatabase = java.lang.reflect.Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(FeatureDependencies::class.java)
        ) { _, _, _ -> error("no database here") } as FeatureDependencies
        val selector = object : Selector {
            override fun matches(named: Named) = false
            override fun select(parameters: List<Parameterized>) = Unit
        }
        return ProductRepositoryImpl(appService(config, ProductService::class.java), prefs, noDatabase, selector)
    }

    @Test
    fun aCheckedBrandNarrowsTheCategoryAndSearchFindsByName() {
        val products = repository()

        val milk = awaitOnMainLooper { products.searchProducts("milk", emptyList(), "popular", null) }
        assertTrue(milk.products.size > 1)
        val brand = milk.filters.first { it.code == "brand" }
        val chosen = brand.values.first()
        val narrowed = awaitOnMainLooper {
            products.searchProducts("milk", listOf(brand.copy(values = listOf(chosen.copy(isChecked = true)))), "popular", null)
        }
        assertTrue(narrowed.products.isNotEmpty())
        assertTrue(narrowed.products.all { it.brand?.name == chosen.value })

        val found = awaitOnMainLooper { products.getProducts("сыр", "price_asc", null) }
        assertTrue(found.products.all { it.name.contains("Сыр") })
        assertEquals(found.products.map { it.offers.first().currentPrice }.sorted(), found.products.map { it.offers.first().currentPrice })
        val detail = awaitOnMainLooper { products.getProductByCode(found.products.first().code) }
        assertEquals(found.products.first().article, detail.article)
    }
}
