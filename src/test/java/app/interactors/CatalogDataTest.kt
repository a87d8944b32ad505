package app.interactors

import android.content.Context
import app.config.AppConfig
import app.data.PreferenceManagerImpl
import app.data.ShopServiceJsonParser
import app.dispatch2.DispatcherHolder
import app.repository.CategoriesRepositoryImpl
import app.repository.PromoRepositoryImpl
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import picker.Named
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.network.service.CategoryService
import ru.sysavik.client.network.service.PromoService
import stubs.backend.BackendStandIn

/**
 * Catalog-side data rules through the app's own interactors and repositories, against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogDataTest {

    private lateinit var backend: BackendStandIn
    private val config = AppConfig(AppConfig.MobileServices.GMS, "shopapp")
    private val dispatchers = object : DispatcherHolder {
        override val dispatcher = Dispatchers.IO
    }
    private val prefs = PreferenceManagerImpl(
        RuntimeEnvironment.getApplication().getSharedPreferences("catalog", Context.MODE_PRIVATE),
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

    private fun <S> service(serviceClass: Class<S>): S = appService(config, serviceClass)

    private fun <T> await(call: suspend () -> T): T = awaitOnMainLooper(call)

    @Test
    fun promotionsOfTheShopServiceAreListedFromThePromotionsSite() {
        val promotions = PromoInteractorImpl(dispatchers, PromoRepositoryImpl(service(PromoService::class.java), config, prefs))

        val previews = await { promotions.getPromo() }!!.list.flatMap { it.list }
        assertEquals(setOf(1, 2), previews.map { it.id }.toSet())
        assertTrue(previews.all { it.image.startsWith(backend.baseUrl() + "promo-site/upload/") })
        assertEquals(2, await { promotions.getPromotionById(2) }.id)
    }

    @Test
    fun theCatalogKeepsOnlyCategoriesWithProductsOfTheService() {
        val categories = CategoriesInteractorImpl(dispatchers, CategoriesRepositoryImpl(service(CategoryService::class.java), prefs))

        val catalog = await { categories.getCachedCategories() }
        val all = catalog + catalog.flatMap { it.children }
        assertTrue(all.isNotEmpty())
        assertTrue(all.all { it.hasProducts })
        assertFalse(catalog.any { it.code == "pharmacy" })
    }
}
