package ru.sysavik.client.address

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import addressdelivery.AddressMapDeliveryFragment
import addressselector.AddressMapFragment
import android.widget.TextView
import pickup2.PickupSelectFragment
import ru.sysavik.client.core_ui.view.switcherselector.SwitcherSelectorView
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.mapview.MapView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_ui.view.InputTextLayoutView
import ru.sysavik.client.start.await
import ru.sysavik.client.start.idleUntil
import ru.sysavik.client.start.skipWebOnboarding
import ru.sysavik.express.android.R

/** Launches the app up to the resolver's address map (its onboarding skipped) showing its first address. */
internal fun launchToMap(): Pair<AppActivity, AddressMapFragment> {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    app.di11.forgetCachedNavigator()
    // As launchToMainScreen does: a validated network and a WorkManager for this launch's app.
    val app = RuntimeEnvironment.getApplication()
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)!!
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    val config = Configuration.Builder().build()
    WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
    val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
    activity.await<onboarding.OnboardingFragment>(5_000)?.let(::skipWebOnboarding)
    val map = activity.await<AddressMapFragment>()!!
    val input = map.requireView().findViewById<InputTextLayoutView>(R.id.addressInputTextLayoutView)
    idleUntil { input.getInputText().isNotEmpty() }
    return activity to map
}

/** A finger's tap on [view] at ([x], [y]) in its own coordinates. */
internal fun tap(view: View, x: Float, y: Float) {
    val time = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
}

/** Taps the map where it shows [point]. */
internal fun tapMapAt(mapView: MapView, point: Point) {
    val screen = mapView.worldToScreen(point)
    tap(mapView, screen.x, screen.y)
}

/** The map switched to pickup, once its panel names a city. */
internal fun openPickup(): Triple<AppActivity, AddressMapFragment, AddressMapDeliveryFragment> {
    val (activity, map) = launchToMap()
    val switcher = map.requireView().findViewById<SwitcherSelectorView>(R.id.switcherSelectorView)
    idleUntil { switcher.visibility == View.VISIBLE }
    switcher.getTabAt(1)!!.view.performClick()
    val panel = activity.await<AddressMapDeliveryFragment>()!!
    idleUntil { panel.view?.findViewById<TextView>(R.id.cityTextView)?.text?.isNotEmpty() == true }
    return Triple(activity, map, panel)
}

/** Taps the pin at [point] and returns the card it opens, once it shows its address. */
internal fun AppActivity.openCardAt(map: AddressMapFragment, point: Point): PickupSelectFragment {
    val mapView = map.requireView().findViewById<MapView>(R.id.mapView)
    idleUntil(3_000) { false }
    tapMapAt(mapView, point)
    val card = await<PickupSelectFragment>()!!
    idleUntil { card.view?.findViewById<TextView>(R.id.addressTextView)?.text?.isNotEmpty() == true }
    return card
}
