package injection

import android.content.Context
import app.config.AppConfig
import app.config.ConfigProvider
import app.interactors.awaitOnMainLooper
import appcomponent.ContextProvider
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The location source as the app builds it, on a device without Google Play services (Robolectric
 * has none): the failed lookups and the failed settings check answer null instead of throwing or
 * leaving the caller suspended.
 */
@RunWith(RobolectricTestRunner::class)
class LocationSourceTest {

    @Test
    fun withoutPlayServicesBothLookupsAnswerNull() {
        val app = RuntimeEnvironment.getApplication()
        val source = Component.Initializer.init(
            object : ContextProvider { override val context: Context = app },
            object : ConfigProvider { override val config = AppConfig(AppConfig.MobileServices.GMS, "shopapp") },
        ).locationSource
        assertNull(awaitOnMainLooper { source.getLastLocation() })
        assertNull(awaitOnMainLooper { source.getCurrentLocation() })
    }
}
