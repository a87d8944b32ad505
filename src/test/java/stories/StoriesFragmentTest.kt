package stories

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.homeFromStart
import app.listeners.laidOut
import ru.sysavik.client.start.await
import ru.sysavik.client.start.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import app.catalog2.ProductListFragment
import app.listeners.CatalogFragment
import app.listeners.cellTitles
import ru.sysavik.client.AppActivity
import ru.sysavik.client.start.launchToMainScreen
import ru.sysavik.client.start.passMainScreen

/**
 * After the program's start, tapping a story of HOME's stories row opens the stories screen, a tap steps to its next page, and a tap on the last page marks the story viewed. A story's title runs to the end of its first sentence.
 */
@RunWith(RobolectricTestRunner::class)
class StoriesFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @After
    fun resumeFrames() = ShadowChoreographer.setPaused(false)

    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 500f, 300f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 500f, 300f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aTappedStoryStepsToItsNextPageAndIsMarkedViewed() {
        val (activity, home) = homeFromStart()
        val row = home.requireView().findViewById<RecyclerView>(R.id.storiesRecyclerView)
        idleUntil { row.adapter?.itemCount ?: 0 >= 2 }
        val items = row.laidOut()
        assertEquals("Бонусы по карте", items[1].findViewById<TextView>(R.id.textView).text.toString())

        // Frames stay put while the looper idles, so the page timer never runs: only taps step.
        ShadowChoreographer.setPaused(true)
        items[1].findViewById<ImageView>(R.id.mainImageView).performClick()
        val screen = activity.await<StoriesFragment>()
        idleUntil { screen?.view != null }
        val root = screen!!.requireView()
        val callButton = root.findViewById<Button>(R.id.callButton)
        // The first page has no link; the second one links to the profile.
        assertEquals(View.GONE, callButton.visibility)

        tap(root)
        idleUntil { callButton.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, callButton.visibility)

        tap(root)
        idleUntil { "502" in graph.preferenceManager.getSeenStories() }
        assertTrue(graph.preferenceManager.getSeenStories().toString(), "502" in graph.preferenceManager.getSeenStories())
    }

    @Test
    fun aStoryShowsItsTitleAndTextAndItsLinkOpensItsCategory() {
        val controller = launchToMainScreen()
        val activity = controller.get()
        activity.passMainScreen()
        val root = activity.openFirstStory()
        assertEquals("Экспресс за 30 минут!", root.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertEquals("Привезём заказ из ближайшего магазина", root.findViewById<TextView>(R.id.textView).text.toString())

        // "Подробнее" opens the story's link, which the system hands to the app's activity.
        root.findViewById<Button>(R.id.callButton).performClick()
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(AppActivity::class.java.name, activity.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        ShadowChoreographer.setPaused(false)
        controller.newIntent(link)
        val products = activity.await<ProductListFragment>()!!.requireView().findViewById<RecyclerView>(R.id.productsRecyclerView)
        idleUntil { products.cellTitles().isNotEmpty() }
        assertTrue(products.cellTitles().toString(), products.cellTitles().all { it.startsWith("Молоко") })
    }

    @Test
    fun aPointInsideANumberStaysInTheStorysTitle() {
        standIn.backend.setStoryText(501, "Скидка 2.5 процента. Успейте купить")
        val activity = launchToMainScreen().get()
        activity.passMainScreen()
        val root = activity.openFirstStory()
        assertEquals("Скидка 2.5 процента.", root.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertEquals("Успейте купить", root.findViewById<TextView>(R.id.textView).text.toString())
    }

    /** HOME's first story, tapped (with the choreographer paused, so its slide stays): the story's screen, its title shown. */
    private fun AppActivity.openFirstStory(): View {
        val row = await<CatalogFragment>()!!.requireView().findViewById<RecyclerView>(R.id.storiesRecyclerView)
        idleUntil { row.adapter?.itemCount ?: 0 >= 2 }
        ShadowChoreographer.setPaused(true)
        row.laidOut()[0].findViewById<ImageView>(R.id.mainImageView).performClick()
        val screen = await<StoriesFragment>()!!
        idleUntil { screen.view?.findViewById<TextView>(R.id.titleTextView)?.text?.isNotEmpty() == true }
        return screen.requireView()
    }
}
