package ru.sysavik.client.address

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import addressdelivery.AddressMapDeliveryFragment
import addressselector.AddressMapFragment
import android.widget.TextView
import pickup2.PickupSelectFragment
import ru.sysavik.client.core_ui.view.switcherselector.SwitcherSelectorView
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.mapview.MapView
import ru.sysavik.client.AppActivity
import ru.sysavik.client.start.await
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R

/** Launches the app up to the resolver's address map (its onboarding skipped) showing its first address. */
internal fun launchToMap(): Pair<AppActivity, AddressMapFragment> =
    ru.sysavik.client.start.launchToMap().let { (controller, map) -> controller.get() to map }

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

/** Types [query] into the map's address search and takes its first answer. */
internal fun AppActivity.searchOnMap(map: AddressMapFragment, query: String) {
    map.requireView().findViewById<View>(R.id.selectAddressView).performClick()
    val search = await<app.address.AddressSelectorFragment>()!!
    idleUntil { search.view != null }
    search.requireView().findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.valueEditText).setText(query)
    ru.sysavik.client.start.tapFirstRow(search.requireView().findViewById(R.id.addressRecyclerView))
}
