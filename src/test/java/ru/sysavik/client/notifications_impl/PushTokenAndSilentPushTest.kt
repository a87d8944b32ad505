/*
 * Checks two ways push delivery reaches the app, each driven as the system would drive it. A new
 * token is handed to the messaging service, and the test asserts that the SDK's recorded token
 * list ends with it. A silent-push broadcast is sent, the main looper is drained, and the test
 * checks which receiver the manifest matches to it. The two tests share nothing but the
 * application object.
 */
package ru.sysavik.client.notifications_impl

import android.content.Intent
import android.os.Looper
import cloud.galvenor.mobile_sdk.Galvenor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.notifications_impl.fcm.FirebaseNotificationService
import ru.sysavik.client.notifications_impl.receivers.SilentPushReceiver

/** The push token's rotation and the silent push, delivered the way the device's system delivers them. */
@RunWith(RobolectricTestRunner::class)
class PushTokenAndSilentPushTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aNewFcmTokenGoesToTheMarketingSdk() {
        // create() runs the service's onCreate first, so onNewToken reaches a service set up as
        // the system would leave it.
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()

        service.onNewToken("fcm-token-2")

        // last() checks only the newest recorded token, so tokens recorded earlier do not matter.
        assertEquals("fcm-token-2", Galvenor.pushTokens.last())
    }

    @Test
    fun aSilentPushReachesTheManifestsReceiver() {
        val push = Intent("ru.sysavik.express.android.action.ymp.SILENT_PUSH_RECEIVE")
            .setPackage(app.packageName).putExtra(".extra.payload", "{\"silent\":true}")

        app.sendBroadcast(push)
        // The broadcast is queued, so the main looper is drained before receivers are inspected.
        shadowOf(Looper.getMainLooper()).idle()

        // single() also fails if more than one receiver matches the intent's action and package.
        assertTrue(shadowOf(app).getReceiversForIntent(push).single() is SilentPushReceiver)
    }
}
