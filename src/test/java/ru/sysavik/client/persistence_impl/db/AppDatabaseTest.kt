/*
 * Checks four of AppDatabase's DAOs against a fresh in-memory Room database that is opened before
 * each test and closed after it. The four cover order statuses with their dialog flag, feature
 * toggles by name, per-phone SMS timing, and recent searches. Each test calls the DAO inside
 * runBlocking and reads back what it wrote.
 */
package ru.sysavik.client.persistence_impl.db

import androidx.room.Room
import kotlinx.coroutines.runBlocking
import order.status.OrderUiStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.entity.feature_toggles.FeatureToggle
import ru.sysavik.client.entity.orders.OrderStatus
import ru.sysavik.client.entity.phone.BriveViaInfo
import ru.sysavik.client.entity.search.RecentSearch
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    private lateinit var db: AppDatabase

    @Before
    fun open() {
        // The database lives in memory, so nothing outlives the test. Main-thread queries are
        // allowed because the DAO calls run on the test's own thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun close() = db.close()

    @Test
    fun orderStatusIsStoredAndMarkedShown() = runBlocking {
        val dao = db.orderStatusDao()
        val status = OrderStatus(
            "42", OrderUiStatus.ORDER_COLLECT, listOf("a.png", "b.png"), null, Calendar.getInstance(),
            false, false, null, null, null, null, false
        )
        dao.saveStatuses(arrayOf(status))
        assertFalse(dao.getStatus("42")!!.isDialogShowed)

        dao.updateStatus("42")

        val stored = dao.getStatus("42")!!
        assertTrue(stored.isDialogShowed)
        assertEquals(OrderUiStatus.ORDER_COLLECT, stored.status)
        assertEquals(listOf("a.png", "b.png"), stored.orderPictures)
    }

    @Test
    fun featureTogglesAreStoredAndReadBackByName() = runBlocking {
        val dao = db.featureToggleDao()
        dao.saveAll(listOf(FeatureToggle(1, "chat", true), FeatureToggle(2, "stories", false)))
        // A second toggle named stories, under a new id, replaces the first one of that name. The
        // table then holds chat and the id-3 stories, two rows in all.
        dao.saveAll(listOf(FeatureToggle(3, "stories", true)))

        assertEquals(FeatureToggle(3, "stories", true), dao.getByName("stories"))
        assertEquals(2, dao.getAll().size)
    }

    @Test
    fun phoneWaitsSixtySecondsAfterAnSms() = runBlocking {
        val dao = db.briveViaDao()
        dao.saveBriveViaInfo(BriveViaInfo(null, "+70000000001", System.currentTimeMillis()))
        // This phone was sent an SMS 61 seconds ago, one second past the sixty-second wait, so it
        // may get a new one. The first phone, saved just now, may not.
        dao.saveBriveViaInfo(BriveViaInfo(null, "+70000000002", System.currentTimeMillis() - 61_000))

        assertFalse(dao.getIsAvailableForNewSms("+70000000001"))
        assertTrue(dao.getIsAvailableForNewSms("+70000000002"))
        // Deletion keeps only the recent entry, so the test expects the phone saved 61 seconds ago
        // to be gone.
        dao.deleteLimitPhonesInfo()
        assertEquals(listOf("+70000000001"), dao.getAllLimitPhones().map { it.phone })
    }

    @Test
    fun recentSearchesAreStoredAsOneList() = runBlocking {
        val dao = db.recentSearchDao()
        // Both queries sit in one RecentSearch row, so clearing removes the row and getAll then
        // returns null rather than an empty list.
        dao.insert(RecentSearch(listOf("milk", "bread"), 1))

        assertEquals(listOf("milk", "bread"), dao.getAll()!!.queries)
        dao.clear()
        assertEquals(null, dao.getAll())
    }
}
