/*
 * Creates each push service with Robolectric's service controller and feeds it hand-built
 * messages, as the device's push system would. Posted notifications are read from the
 * NotificationManager shadow and broadcasts from the application shadow. A marketing push built by
 * showMarketingPush is either opened from a cold start with its content intent, or its button
 * intent is delivered as a new intent to an activity that is already running. The HMS test also
 * checks that a new token lands in the default shared preferences.
 */
package ru.sysavik.client.notifications_impl

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import cloud.galvenor.mobile_sdk.Galvenor
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.auth.ui.AuthFragment
import ru.sysavik.client.notifications_impl.fcm.FirebaseNotificationService
import ru.sysavik.client.start.await
import ru.sysavik.client.start.launchToMainScreen
import ru.sysavik.client.start.passMainScreen
import ru.sysavik.client.start.splashGoneFromMainScreen
import auth.awaitScreen
import auth.phone.EnterPhoneFragment
import android.widget.TextView
import org.junit.Assert.assertTrue
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import ui.widget.StacksHolderFragment
import ru.sysavik.client.notifications_impl.hms.HuaweiNotificationService
import com.huawei.hms.push.RemoteMessage as HmsRemoteMessage

/**
 * The push services, called the way the device's push system calls them.
 */
@RunWith(RobolectricTestRunner::class)
class PushServicesTest {

    @get:Rule
    val standIn = BackendStandInRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read sees notifications posted since the last idle.
     */
    private val notifications
        get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * Every extra becomes a string in the bundle that RemoteMessage wraps; gcm.notification.* keys
     * carry the visible title and body.
     */
    private fun fcmMessage(vararg extras: Pair<String, String>) = RemoteMessage(Bundle().apply {
        extras.forEach { (key, value) -> putString(key, value) }
    })

    @Test
    fun anFcmPushWithATitleIsShownAndItsDeepLinkBroadcast() {
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()

        service.onMessageReceived(
            fcmMessage("gcm.n.e" to "1", "gcm.notification.title" to "Order on its way", "gcm.notification.body" to "Soon", "deeplink" to "shopapp://orders/42")
        )
        // Runs work the service posted to the main thread before anything is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Order on its way", shadowOf(notifications.single()).contentTitle)
        // The predicate form of single fails unless exactly one UpdateFragment broadcast was sent.
        val update = shadowOf(app).broadcastIntents.single { it.action == "ru.sysavik.client.action.UpdateFragment" }
        assertEquals("shopapp://orders/42", update.getStringExtra("deeplink"))
    }

    @Test
    fun anFcmPushsTapOpensItsDeepLinkThroughAnImmutableIntent() {
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()

        service.onMessageReceived(fcmMessage("gcm.n.e" to "1", "gcm.notification.title" to "Order on its way", "deeplink" to "shopapp://orders/42"))
        shadowOf(Looper.getMainLooper()).idle()

        val tap = shadowOf(notifications.single().contentIntent)
        // The tap intent must be immutable, and its saved intent still carries the deep link.
        assertTrue(tap.isImmutable)
        assertEquals("shopapp://orders/42", tap.savedIntent.getStringExtra("deeplink"))
    }

    /** Shows the marketing SDK's own push with a button, as FCM hands it to the app. */
    private fun showMarketingPush(): android.app.Notification {
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()
        service.onMessageReceived(fcmMessage(
            "uniqueKey" to "m-1", "title" to "Sale", "text" to "Milk -20%", "url" to "https://shop.example/express/profile",
            "buttons" to """[{"text":"To the cart","uniqueKey":"b-1","url":"https://shop.example/express/basket"}]""",
        ))
        // A second message carrying only yamp=1; notifications.single() requires that the two
        // messages together leave exactly one notification.
        service.onMessageReceived(fcmMessage("yamp" to "1"))
        shadowOf(Looper.getMainLooper()).idle()
        return notifications.single()
    }

    @Test
    fun theMarketingSdksOwnPushIsShownAndATapOpensItsLinkFromAColdStart() {
        val shown = showMarketingPush()
        assertEquals("Sale", shadowOf(shown).contentTitle)
        // The marketing SDK's record of handled pushes shows the first message reached it.
        assertEquals("m-1", Galvenor.handledPushes.last().data["uniqueKey"])
        assertEquals("To the cart", shown.actions.single().title)

        // The push's link is the profile, which asks a guest to sign in: its screen shows with no
        // splash over it (the main screen's onboarding waits for a later start).
        val activity = launchToMainScreen(shadowOf(shown.contentIntent).savedIntent).get()
        val phone = activity.awaitScreen<EnterPhoneFragment>().requireView().findViewById<TextView>(R.id.titleTextView)
        assertEquals("Phone number", phone.text.toString())
        assertTrue(phone.isShown && activity.splashGoneFromMainScreen())
    }

    @Test
    fun aTapOnTheMarketingPushsButtonWhileTheAppRunsOpensItsLink() {
        val controller = launchToMainScreen()
        val activity = controller.get()
        activity.passMainScreen()
        activity.await<StacksHolderFragment>()!!
        // No sign-in screen within 100 ms proves that the one awaited below comes from the
        // button's intent.
        assertNull(activity.await<AuthFragment>(100))

        // The button's link is the cart, which asks a guest to sign in.
        controller.newIntent(shadowOf(showMarketingPush().actions.single().actionIntent).savedIntent)
        assertNotNull(activity.await<AuthFragment>())
    }

    @Test
    fun anHmsTokenIsKeptAndAnHmsPushWithATitleIsShown() {
        val service = Robolectric.buildService(HuaweiNotificationService::class.java).create().get()

        service.onNewToken("hms-token-1")
        service.onMessageReceived(HmsRemoteMessage(mapOf("deeplink" to "shopapp://basket"), HmsRemoteMessage.Notification("Cart waits", null)))
        shadowOf(Looper.getMainLooper()).idle()

        // The preferences file named after the package plus _preferences holds the kept token.
        val preferences = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
        assertEquals("hms-token-1", preferences.getString("NOTIFICATIONS_TOKEN", null))
        assertEquals("Cart waits", shadowOf(notifications.single()).contentTitle)
    }
}
