/*
 * Runs NotificationsHandler.process on a model with a title, body and deeplink, then inspects what
 * it left behind through Robolectric's shadows. Exactly one notification must be posted. Its
 * content intent must be an activity intent that resolves to AppActivity and carries the deeplink,
 * title, body and a from-push flag as extras. A broadcast with the UpdateFragment action must
 * carry the same deeplink.
 */
package push.impl

import android.app.NotificationManager
import android.content.Context
import app.notification.NotificationModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity

@RunWith(RobolectricTestRunner::class)
class NotificationsHandlerTest {

    @Test
    fun aPushWithATitleAndADeepLinkShowsANotificationThatOpensAppActivity() {
        val app = RuntimeEnvironment.getApplication()
        val model = NotificationModel(
            title = "Order on its way",
            body = "The courier left the shop",
            deeplink = "shopapp://orders/42",
            data = emptyMap(),
            environment = NotificationModel.PushProvider.FCM,
        )

        // runBlocking keeps the test waiting until process returns, so the shadows below already
        // hold what it posted and sent.
        runBlocking { NotificationsHandler.process(app, model) }

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails if no notification was posted, and also if more than one was.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Order on its way", shadowOf(notification).contentTitle)
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent)
        // setPackage limits resolution to this app, so the intent must match one of AppActivity's
        // manifest filters.
        val target = app.packageManager.resolveActivity(opened.setPackage(app.packageName), 0)!!
        assertEquals(AppActivity::class.java.name, target.activityInfo.name)
        assertEquals("shopapp://orders/42", opened.getStringExtra("deeplink"))
        assertEquals("Order on its way", opened.getStringExtra("title_push"))
        assertEquals("The courier left the shop", opened.getStringExtra("body_push"))
        assertTrue(opened.getBooleanExtra("deeplink_from_push", false))

        // The predicate passed to single() ignores other broadcasts, but exactly one with this
        // action must exist.
        val update = shadowOf(app).broadcastIntents.single { it.action == "ru.sysavik.client.action.UpdateFragment" }
        assertEquals("shopapp://orders/42", update.getStringExtra("deeplink"))
    }
}
