/*
 * Builds the app's feature toggle, delivery interval and shop repositories by hand, each over a
 * service from appService and a PreferenceManagerImpl on the "settings" shared preferences file,
 * and checks what they return from the backend that BackendStandInRule runs. A Room in-memory
 * AppDatabase is opened before each test and closed after it, so stored toggles never carry over
 * between tests. Each suspend call goes through await, which passes it to awaitOnMainLooper.
 */
package app.interactors

import android.content.Context
import androidx.room.Room
import app.config.AppConfig
import app.data.PreferenceManagerImpl
import app.data.ShopServiceJsonParser
import app.dispatch2.DispatcherHolder
import app.profile.deps.FeatureDependencies
import app.repository.FeatureTogglesRepositoryImpl
import app.repository.MarketRepository
import app.repository.WorkTimeRepository
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import picker.Named
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.network.service.FeatureTogglesService
import ru.sysavik.client.network.service.ShopService as ShopApi
import ru.sysavik.client.network.service.WorkTimeService
import ru.sysavik.client.persistence_impl.db.AppDatabase
import stubs.backend.BackendStandInRule

/**
 * Feature toggles, delivery intervals and shops through the app's own interactors and repositories,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ServiceSettingsDataTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val backend get() = standIn.backend
    /**
     * This is lateinit because the database is built in start; any access before start throws.
     */
    private lateinit var db: AppDatabase
    private val config = AppConfig(AppConfig.MobileServices.GMS, "shopapp")
    /**
     * The work time interactor built below runs its work on Dispatchers.IO.
     */
    private val dispatchers = object : DispatcherHolder {
        override val dispatcher = Dispatchers.IO
    }
    /**
     * The delivery service that the interval test stores here is what WorkTimeRepository later
     * reads.
     */
    private val prefs = PreferenceManagerImpl(
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE),
        Gson(),
        ShopServiceJsonParser,
    )

    @Before
    fun start() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).build()
    }

    @After
    fun stop() {
        db.close()
    }

    private fun <S> service(serviceClass: Class<S>): S = appService(config, serviceClass)

    private fun <T> await(call: suspend () -> T): T = awaitOnMainLooper(call)

    private fun toggle(toggleName: String) = object : Named {
        override val name = toggleName
    }

    @Test
    fun refreshedFeatureTogglesAreStoredAndAnsweredFromTheDatabase() {
        // The getters return DAOs of the in-memory database as they stand, so whatever
        // FeatureTogglesRepositoryImpl stores through them lands in this test's database.
        val daos = object : FeatureDependencies {
            override fun getFeatureApi() = db.orderStatusDao()
            override fun getRouter() = db.featureToggleDao()
            override fun getAnalyticsApi() = db.briveViaDao()
            override fun getResourceProvider() = db.recentSearchDao()
        }
        val toggles = FeatureTogglesInteractorImpl(
            FeatureTogglesRepositoryImpl(service(FeatureTogglesService::class.java), config, daos, prefs)
        )

        // The refresh must come first, because the reads below are answered from what it stored.
        await { toggles.refreshFeatureToggles() }

        // After the refresh, the backend's toggle list is expected to hold nine entries, one
        // enabled and one disabled among those checked.
        assertEquals(9, await { toggles.getFeatureToggles() }.size)
        assertTrue(await { toggles.isFeatureEnabled(toggle("is_replacement_options_enabled")) })
        assertFalse(await { toggles.isFeatureEnabled(toggle("is_support_chat_enabled")) })
    }

    @Test
    fun deliveryIsFreeFromTheShopsThresholdOnly() {
        // Delivery intervals are asked for the shop of the stored service, here the express shop
        // EXP001.
        prefs.setDeliveryShopService(ShopService.create(ShopService.EXPRESS_SERVICE_CODE, "shop-exp-1", "EXP001", "area-2"))
        val intervals = WorkTimeInteractorImpl(dispatchers, WorkTimeRepository(prefs, service(WorkTimeService::class.java)))

        // The argument is the basket sum. 500 stays below the shop's free-delivery threshold and
        // is charged 99, while 1500 reaches it and is charged 0, so the threshold lies above 500
        // and at most at 1500.
        val small = await { intervals.getAvailableIntervals(500.0) }!!
        val large = await { intervals.getAvailableIntervals(1500.0) }!!

        assertTrue(small.intervals!!.isNotEmpty())
        assertEquals(99.0, small.price!!, 0.0)
        assertEquals(0.0, large.price!!, 0.0)
    }

    @Test
    fun shopsAreFoundNearThePointAndOutsideTheZoneOnlyTheMessage() {
        val shops = MarketRepository(prefs, service(ShopApi::class.java))

        // 55.76, 37.61 is a point in Moscow; 10.0, 10.0 is a point for which the backend has no
        // delivery zone.
        val moscow = await { shops.getShopsByCoordinates(55.76, 37.61) }
        val nowhere = await { shops.getShopsByCoordinates(10.0, 10.0) }

        assertTrue(moscow.shops.map { it.xmlId }.containsAll(listOf("DOST001", "EXP001")))
        assertFalse(moscow.shops.any { it.xmlId == "DOST002" })
        assertTrue(nowhere.shops.isEmpty())
        // Outside a zone no shops come back, and the message arrives in webviewUrl rather than in
        // a field of its own.
        assertEquals("По этому адресу доставки пока нет", nowhere.webviewUrl)
    }
}
