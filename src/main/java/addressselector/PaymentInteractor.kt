package addressselector

import android.content.Context
import app.pickup.PickupModel
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.mapview.MapView
import com.yandex.runtime.image.ImageProvider
import ru.sysavik.express.android.R

/**
 * The address map's pickup pins: one pin per pickup point, carrying its model; a tapped pin's
 * model goes to the given action. Showing a new set clears the old one.
 */
object PaymentInteractor {
    private var pins: MapObjectCollection? = null

    // The map holds tap listeners weakly, so the current one is kept here.
    private var tapListener: PinTapListener? = null

    fun showShops(shops: List<PickupModel>, mapView: MapView, context: Context, onPinClick: (PickupModel) -> Unit) {
        clearShops()
        val listener = PinTapListener(onPinClick)
        val collection = mapView.map.mapObjects
        shops.forEach { shop ->
            collection.addPlacemark(shop.point, ImageProvider.fromResource(context, R.drawable.ic_pin_home)).apply {
                userData = shop
                addTapListener(listener)
            }
        }
        pins = collection
        tapListener = listener
    }

    fun clearShops() {
        pins?.clear()
        pins = null
        tapListener = null
    }
}
