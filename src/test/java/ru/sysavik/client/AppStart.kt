package ru.sysavik.client

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import ru.sysavik.client.start.bindAppMetricaService
import stubs.backend.BackendStandIn
import java.io.File

/**
 * README's start command (not part of the test run): launches AppActivity as Android would, from the
 * launcher intent, with the backend stand-in running on this machine and the app's setting
 * (app.backend.url) pointed at it, and AppMetrica's service stand-in bound as the tests bind it, and
 * leaves what the screen shows in target/start: the visible views with their texts, and a PNG where
 * Robolectric's native graphics runs (x86_64 Linux).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val backend = BackendStandIn.start()
        System.setProperty("app.backend.url", backend.baseUrl())
        bindAppMetricaService()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(AppActivity::class.java, launch).setup().get()
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        val out = File("target/start").apply { mkdirs() }
        val listing = StringBuilder("${activity.javaClass.name} (${app.javaClass.name})\n")
        list(root, 0, listing)
        File(out, "screen.txt").writeText(listing.toString())
        print(listing)
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
            val width = root.width.takeIf { it > 0 } ?: 1080
            val height = root.height.takeIf { it > 0 } ?: 1920
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${File(out, "screen.png").absolutePath}")
        }
        backend.stop()
    }

    private fun list(view: View, depth: Int, out: StringBuilder) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
        if (id != null) out.append(" #").append(id)
        if (view is TextView && view.text.isNotEmpty()) out.append(" \"").append(view.text).append('"')
        out.append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) list(view.getChildAt(i), depth + 1, out)
    }
}
