/*
 * Turns taps on map objects into calls of a pin action that receives the tapped pickup point.
 * onMapObjectTap reads the object's user data and calls the action only when that data is a
 * PickupModel.
 */
package addressselector;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.MapObject;
import com.yandex.mapkit.map.MapObjectTapListener;

import app.pickup.PickupModel;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PinTapListener implements MapObjectTapListener {
    public final Function1 pinClickAction;

    public PinTapListener(Function1 pinClickAction) {
        this.pinClickAction = pinClickAction;
    }

    @Override // com.yandex.mapkit.map.MapObjectTapListener
    public final boolean onMapObjectTap(MapObject mapObject, Point point) {
        PickupModel pickupModel;
        Function1 action = this.pinClickAction;
        Intrinsics.checkNotNullParameter(action, "$pinClickAction");
        Intrinsics.checkNotNullParameter(mapObject, "mapObject");
        Intrinsics.checkNotNullParameter(point, "<anonymous parameter 1>");
        Object userData = mapObject.getUserData();
        if (userData instanceof PickupModel) {
            pickupModel = (PickupModel) userData;
        } else {
            pickupModel = null;
        }
        // Objects with missing user data or user data of another type are skipped without calling
        // the action.
        if (pickupModel != null) {
            action.invoke(pickupModel);
        }
        // Returns true even when nothing was invoked, which marks the tap as handled so MapKit
        // does not pass it on to other listeners.
        return true;
    }
}
