package stories

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.CatalogFragment
import app.listeners.CatalogFragmentTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The home screen's stories row shows the stand-in's stories; tapping one opens the stories screen,
 * a tap steps to its next page, and a tap on the last page marks the story viewed.
 */
@RunWith(RobolectricTestRunner::class)
class StoriesFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @After
    fun resumeFrames() = ShadowChoreographer.setPaused(false)

    private fun idleUntil(done: () -> Boolean) {
        repeat(400) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 500f, 300f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 500f, 300f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aTappedStoryStepsToItsNextPageAndIsMarkedViewed() {
        graph.firstMapper.setDeliveryShopService(ShopService.create(ShopService.EXPRESS_SERVICE_CODE, "1", "1", "1"))
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = CatalogFragmentTest.Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val home = owner.childFragmentManager.findFragmentByTag("home") as CatalogFragment

        val row = home.requireView().findViewById<RecyclerView>(R.id.storiesRecyclerView)
        idleUntil { row.adapter?.itemCount ?: 0 >= 2 }
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        row.layout(0, 0, 1080, row.measuredHeight)
        val names = (0 until row.childCount).map { row.getChildAt(it).findViewById<TextView>(R.id.textView).text.toString() }
        assertEquals(listOf("Доставка за 30 минут", "Бонусы по карте"), names)

        // Frames stay put while the looper idles, so the page timer never runs: only taps step.
        ShadowChoreographer.setPaused(true)
        row.getChildAt(1).findViewById<ImageView>(R.id.mainImageView).performClick()
        var screen: StoriesFragment? = null
        idleUntil {
            screen = owner.childFragmentManager.findFragmentByTag("STORIES_FRAGMENT_TAG502") as? StoriesFragment
            screen?.view != null
        }
        val root = screen!!.requireView()
        val callButton = root.findViewById<Button>(R.id.callButton)
        // The first page has no link; the second one links to the profile.
        assertEquals(View.GONE, callButton.visibility)

        tap(root)
        idleUntil { callButton.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, callButton.visibility)

        tap(root)
        idleUntil { "502" in graph.firstMapper.getSeenStories() }
        assertTrue(graph.firstMapper.getSeenStories().toString(), "502" in graph.firstMapper.getSeenStories())
    }
}
