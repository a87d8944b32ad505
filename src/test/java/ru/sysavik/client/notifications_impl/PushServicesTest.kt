package ru.sysavik.client.notifications_impl

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import cloud.galvenor.mobile_sdk.Galvenor
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.notifications_impl.fcm.FirebaseNotificationService
import ru.sysavik.client.notifications_impl.hms.HuaweiNotificationService
import com.huawei.hms.push.RemoteMessage as HmsRemoteMessage

/**
 * The push services, called the way the device's push system calls them.
 */
@RunWith(RobolectricTestRunner::class)
class PushServicesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val notifications
        get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun fcmMessage(vararg extras: Pair<String, String>) = RemoteMessage(Bundle().apply {
        extras.forEach { (key, value) -> putString(key, value) }
    })

    @Test
    fun anFcmPushWithATitleIsShownAndItsDeepLinkBroadcast() {
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()

        service.onMessageReceived(
            fcmMessage("gcm.n.e" to "1", "gcm.notification.title" to "Order on its way", "gcm.notification.body" to "Soon", "deeplink" to "shopapp://orders/42")
        )
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Order on its way", shadowOf(notifications.single()).contentTitle)
        val update = shadowOf(app).broadcastIntents.single { it.action == "ru.sysavik.client.action.UpdateFragment" }
        assertEquals("shopapp://orders/42", update.getStringExtra("deeplink"))
    }

    @Test
    fun theMarketingSdksOwnPushIsShownWithItsButtonsAndAPushWithoutATitleIsNot() {
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()

        service.onMessageReceived(fcmMessage(
            "uniqueKey" to "m-1", "title" to "Sale", "text" to "Milk -20%", "url" to "shopapp://promo",
            "buttons" to """[{"text":"To the cart","uniqueKey":"b-1","url":"shopapp://basket"}]""",
        ))
        service.onMessageReceived(fcmMessage("yamp" to "1"))
        shadowOf(Looper.getMainLooper()).idle()

        val shown = notifications.single()
        assertEquals("Sale", shadowOf(shown).contentTitle)
        assertEquals("m-1", Galvenor.handledPushes.last().data["uniqueKey"])
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals("shopapp://promo", opens.getStringExtra("push_url"))
        assertTrue(opens.getBooleanExtra("isOpenedFromPush", false))
        val button = shown.actions.single()
        assertEquals("To the cart", button.title)
        assertEquals("shopapp://basket", shadowOf(button.actionIntent).savedIntent.getStringExtra("push_url"))
    }

    @Test
    fun anHmsTokenIsKeptAndAnHmsPushWithATitleIsShown() {
        val service = Robolectric.buildService(HuaweiNotificationService::class.java).create().get()

        service.onNewToken("hms-token-1")
        service.onMessageReceived(HmsRemoteMessage(mapOf("deeplink" to "shopapp://basket"), HmsRemoteMessage.Notification("Cart waits", null)))
        shadowOf(Looper.getMainLooper()).idle()

        val preferences = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
        assertEquals("hms-token-1", preferences.getString("NOTIFICATIONS_TOKEN", null))
        assertEquals("Cart waits", shadowOf(notifications.single()).contentTitle)
    }
}
