package ru.sysavik.client.start

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.yandex.metrica.AppMetricaService
import com.yandex.metrica.MetricaService
import com.yandex.metrica.impl.ob.dd
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.main_impl.ui.main.view.MainFragment
import ru.sysavik.express.android.R
import java.net.URL
import java.time.Duration

/** Every fragment under [fm], depth first. */
internal fun fragmentsUnder(fm: FragmentManager): List<Fragment> =
    fm.fragments.flatMap { listOf(it) + fragmentsUnder(it.childFragmentManager) }

/** The first fragment of type [T] the activity shows within [ms], running the main looper meanwhile. */
internal inline fun <reified T : Fragment> AppActivity.await(ms: Long = 20_000): T? {
    val deadline = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < deadline) {
        fragmentsUnder(supportFragmentManager).filterIsInstance<T>().firstOrNull()?.let { return it }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
    return null
}

/** Runs the main looper until [condition] holds or [ms] pass. */
internal fun idleUntil(ms: Long = 20_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + ms
    while (!condition() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** Follows the 'skip' link (or the one named [link]) of a web onboarding, as a tap on it would. */
internal fun skipWebOnboarding(onboarding: Fragment, link: String = "skip") {
    val webView = onboarding.requireView().findViewById<WebView>(R.id.onboardingWebView)
    val url = shadowOf(webView).lastLoadedUrl
    val skip = URL(URL(url), Regex("href=\"([^\"]*$link[^\"]*)\"").find(URL(url).readText())!!.groupValues[1]).toString()
    shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, skip)
}

/** Reports a web onboarding's page loaded, as the WebView does once the page it was sent to (redirects followed) has finished. */
internal fun finishWebPage(onboarding: Fragment) {
    val webView = onboarding.requireView().findViewById<WebView>(R.id.onboardingWebView)
    val page = URL(shadowOf(webView).lastLoadedUrl).openConnection().apply { getInputStream().close() }.url
    shadowOf(webView).webViewClient.onPageFinished(webView, page.toString())
}

/** Whether the main screen's splash has gone from over it within [ms] (its container holds no splash). */
internal fun AppActivity.splashGoneFromMainScreen(ms: Long = 20_000): Boolean {
    val container = await<MainFragment>()!!.requireView().findViewById<ViewGroup>(R.id.splashFragmentContainerView)
    idleUntil(ms) { container.childCount == 0 }
    return container.childCount == 0
}

/** Taps the first row of a recycler list once it has rows. */
internal fun tapFirstRow(list: RecyclerView) {
    idleUntil {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.childCount > 0
    }
    list.getChildAt(0).performClick()
}

/**
 * AppMetrica's service, which a device runs in the library's own process: the library's client binds
 * the stand-in (README's start and the tests' launches alike).
 */
internal fun bindAppMetricaService() {
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.setupService(AppMetricaService::class.java).onBind(null)
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(dd.b(app), ComponentName(app, MetricaService::class.java), service)
}

/**
 * Launches the app with [intent] up to the resolver's address map showing its first address: the
 * resolver's web onboarding, which a first start shows, is skipped.
 */
internal fun launchToMap(intent: Intent? = null): Pair<ActivityController<AppActivity>, addressselector.AddressMapFragment> {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    bindAppMetricaService()
    app.di11.forgetCachedNavigator()
    val app = RuntimeEnvironment.getApplication()
    // A device's working connection is validated; Robolectric's is not, and WorkManager's network
    // constraint (the push-token work's) waits for validation.
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)!!
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    // Robolectric runs no androidx.startup provider: WorkManager is started as it would start it, one
    // for each launch's app, as a new process would have (the test JVM keeps WorkManager's instance).
    val config = Configuration.Builder().build()
    WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
    val controller = Robolectric.buildActivity(AppActivity::class.java, intent).setup()
    val activity = controller.get()
    // The onboarding takes the place of the map the resolver opens first; once its page has loaded,
    // skipping it opens the map anew.
    activity.await<onboarding.OnboardingFragment>()?.let { finishWebPage(it); skipWebOnboarding(it) }
    val map = activity.await<addressselector.AddressMapFragment>()!!
    val input = map.requireView().findViewById<ru.sysavik.client.core_ui.view.InputTextLayoutView>(R.id.addressInputTextLayoutView)
    idleUntil { input.getInputText().isNotEmpty() }
    return controller to map
}

/** Launches the app with [intent] and goes through the resolver: its onboarding is skipped, the map's address taken. */
internal fun launchToMainScreen(intent: Intent? = null): ActivityController<AppActivity> {
    val (controller, map) = launchToMap(intent)
    // The map looks up the shops of the address before it can go on.
    idleUntil(3_000) { false }
    map.requireView().findViewById<View>(R.id.nextButton).performClick()
    return controller
}

/** On the main screen: its web onboarding is skipped and the first shop service chosen. */
internal fun AppActivity.passMainScreen() {
    await<onboarding2.OnboardingFragment>()?.let(::skipWebOnboarding)
    val select = await<selectservice.SelectServiceFragment>()!!
    tapFirstRow(select.requireView().findViewById(R.id.serviceRecyclerView))
}
