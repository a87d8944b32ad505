/*
 * Checks that PushTopicManager sends topic calls to HmsMessaging only when its AppConfig says HMS.
 * A GMS manager and an HMS manager each call onRemoved with a different value. The HMS client's
 * private topics set is then read by reflection.
 */
package push.impl

import android.content.Context
import app.config.AppConfig
import com.huawei.hms.push.HmsMessaging
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PushTopicManagerTest {

    @Test
    fun subscribeGoesToHmsOnlyOnAnHmsDevice() {
        val app = RuntimeEnvironment.getApplication()

        // On GMS the topic goes to FirebaseMessaging (its component is in the manifest).
        PushTopicManager(app, AppConfig(AppConfig.MobileServices.GMS, "shopapp")).onRemoved("79990000001")
        PushTopicManager(app, AppConfig(AppConfig.MobileServices.HMS, "shopapp")).onRemoved("79990000002")

        val hmsTopics = hmsTopics(app)
        assertTrue(hmsTopics.contains("79990000002"))
        // The value given to the GMS manager must not reach the HMS set.
        assertFalse(hmsTopics.contains("79990000001"))
    }

    /**
     * getDeclaredField throws if HmsMessaging has no topics field, and the cast throws if the
     * field does not hold a Set.
     */
    private fun hmsTopics(app: Context): Set<*> =
        HmsMessaging::class.java.getDeclaredField("topics").let {
            it.isAccessible = true
            it.get(HmsMessaging.getInstance(app)) as Set<*>
        }
}
