/*
 * Checks the manifest wiring under Robolectric. The Application object must be App, and the
 * launcher intent must name AppActivity, whose setup inflates activity_container. Three link forms
 * must each resolve to AppActivity alone, and so must the OpenAppActivity action within this
 * package.
 */
package ru.sysavik.client

import android.content.Intent
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.sysavik.express.android.R

@RunWith(RobolectricTestRunner::class)
class AppActivityTest {

    @Test
    fun launcherStartsAppActivityThroughTheManifest() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(AppActivity::class.java.name, launch.component!!.className)

        val activity = Robolectric.buildActivity(AppActivity::class.java, launch).setup().get()
        assertNotNull(activity.findViewById(R.id.activity_container))
    }

    @Test
    fun deepLinkSchemesResolveToAppActivity() {
        val app = RuntimeEnvironment.getApplication()
        for (link in listOf("https://shop.example/basket", "express.shopapp://basket", "shopapp://orders")) {
            // With BROWSABLE added, only intent filters that declare that category can match, as
            // for links opened from outside the app.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
            val found = app.packageManager.queryIntentActivities(intent, 0)
            // single() fails when a link matches no activity or more than one; the link is passed
            // as the message, so a failure names it.
            assertEquals(link, AppActivity::class.java.name, found.single().activityInfo.name)
        }
        // setPackage limits resolution to this app's activities.
        val push = Intent("ru.sysavik.client.action.OpenAppActivity").setPackage(app.packageName)
        assertEquals(AppActivity::class.java.name, app.packageManager.resolveActivity(push, 0)!!.activityInfo.name)
    }
}
