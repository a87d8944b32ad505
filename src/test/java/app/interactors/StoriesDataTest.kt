/*
 * Reads stories through StoriesInteractorImpl over StoriesRepositoryImpl and checks the mapped
 * fields. It then marks one story viewed twice and reopens the preferences to see that the seen
 * ids were persisted. interactor() builds a new interactor on each call, so any state that
 * survives between calls lives in the "stories" shared preferences file, not in the objects.
 */
package app.interactors

import android.content.Context
import app.config.AppConfig
import app.data.PreferenceManagerImpl
import app.data.ShopServiceJsonParser
import app.dispatch2.DispatcherHolder
import app.repository.StoriesRepositoryImpl
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.network.service.StoriesService
import stubs.backend.BackendStandInRule

/**
 * Stories through the app's interactor and repository, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class StoriesDataTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val backend get() = standIn.backend
    private val config = AppConfig(AppConfig.MobileServices.GMS, "shopapp")
    private val dispatchers = object : DispatcherHolder {
        override val dispatcher = Dispatchers.IO
    }
    /**
     * The same SharedPreferences object backs both the interactor's preference manager and the
     * reopened one below.
     */
    private val sharedPreferences =
        RuntimeEnvironment.getApplication().getSharedPreferences("stories", Context.MODE_PRIVATE)
    private val prefs = PreferenceManagerImpl(sharedPreferences, Gson(), ShopServiceJsonParser)

    private fun interactor() =
        StoriesInteractorImpl(dispatchers, StoriesRepositoryImpl(prefs, appService(config, StoriesService::class.java)))

    @Test
    fun storiesAreReadWithTheirSlidesAndASeenStoryIsKept() {
        // filterNotNull drops any null entries that fetchStories returns.
        val stories = awaitOnMainLooper { interactor().fetchStories() }.filterNotNull()

        assertEquals(listOf(501L, 502L), stories.map { it.id })
        assertEquals(listOf(false, false), stories.map { it.hasPlayed })
        val bonus = stories[1]
        assertEquals("Бонусы по карте", bonus.storyName)
        // Image paths come back relative and are resolved against the backend's base URL.
        assertEquals(backend.baseUrl() + "upload/stories/502.png", bonus.storyPreviewImage)
        // Five slots per story; the ones the form leaves out are empty.
        assertEquals(5, bonus.storiesData!!.size)
        assertEquals(listOf(0, 1, 2, 3, 4), bonus.storiesData!!.map { it.position })
        assertEquals("acme.delivery://express/profile", bonus.storiesData!![1].storyLink)
        assertEquals(backend.baseUrl() + "upload/stories/502-2.png", bonus.storiesData!![1].storyImageUrl)
        assertEquals("", bonus.storiesData!![2].storyImageUrl)

        // The same id is marked twice, and the check below still expects the single entry "501",
        // so a repeated mark adds no duplicate.
        awaitOnMainLooper { interactor().markStoryViewed(stories[0].id.toString()) }
        awaitOnMainLooper { interactor().markStoryViewed(stories[0].id.toString()) }

        // The seen ids outlive the preference object: a fresh one over the same file reads them.
        val reopened = PreferenceManagerImpl(sharedPreferences, Gson(), ShopServiceJsonParser)
        assertEquals(setOf("501"), reopened.getSeenStories())
    }
}
