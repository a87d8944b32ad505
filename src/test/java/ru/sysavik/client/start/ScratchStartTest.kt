package ru.sysavik.client.start

import android.Manifest
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScratchStartTest {
    @get:Rule val standIn = BackendStandInRule()

    private fun dump(fm: FragmentManager, depth: Int, out: StringBuilder) {
        for (f in fm.fragments) {
            out.append("  ".repeat(depth)).append(f.javaClass.name).append(" tag=").append(f.tag).append(" visible=").append(f.isVisible).append('\n')
            dump(f.childFragmentManager, depth + 1, out)
        }
    }
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    private fun await(activity: AppActivity, name: String, ms: Long = 15000): Fragment? {
        val deadline = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < deadline) {
            all(activity.supportFragmentManager).firstOrNull { it.javaClass.name == name }?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10)
        }
        return null
    }

    private fun skip(onboarding: Fragment) {
        val webView = onboarding.requireView().findViewById<WebView>(R.id.onboardingWebView)
        val url = shadowOf(webView).lastLoadedUrl
        val page = URL(url).readText()
        val skip = URL(URL(url), Regex("href=\"([^\"]*skip[^\"]*)\"").find(page)!!.groupValues[1]).toString()
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, skip)
    }

    @Test
    fun start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        app.di11.forgetCachedNavigator()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        await(activity, "onboarding.OnboardingFragment", 5000)?.let { skip(it) }
        val map = await(activity, "addressselector.AddressMapFragment")
        println("MAP $map")
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        map?.requireView()?.findViewById<android.view.View>(R.id.nextButton)?.performClick()
        val main = await(activity, "ru.sysavik.client.main_impl.ui.main.view.MainFragment")
        println("MAIN $main")
        await(activity, "onboarding2.OnboardingFragment", 8000)?.let { skip(it) }
        val select = await(activity, "selectservice.SelectServiceFragment")!!
        val list = select.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.serviceRecyclerView)
        val deadline = System.currentTimeMillis() + 10000
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        println("SERVICES ${list.childCount}")
        list.getChildAt(0).performClick()
        repeat(80) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        val out = StringBuilder()
        dump(activity.supportFragmentManager, 0, out)
        println("TREE\n$out")
    }
}
