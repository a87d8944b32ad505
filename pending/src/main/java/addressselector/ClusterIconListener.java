/*
 * Gives each newly added map cluster an icon built from its member count and the shop types of its
 * pickup points. onClusterAdded turns the cluster size into text and walks the cluster's
 * placemarks. It keeps the ShopType of each placemark whose user data is a PickupModel with a
 * non-null type. The size text and collected types then go into a ClusterIcon, which becomes the
 * cluster appearance's icon.
 */
package addressselector;

import android.content.Context;

import com.yandex.mapkit.map.Cluster;
import com.yandex.mapkit.map.ClusterListener;
import com.yandex.mapkit.map.PlacemarkMapObject;

import java.util.ArrayList;
import java.util.Iterator;

import pickupmap.PickupModel;
import kotlin.jvm.internal.Intrinsics;
import app.model.ShopType;

public final class ClusterIconListener implements ClusterListener {
    public final Context context;

    public ClusterIconListener(Context context) {
        this.context = context;
    }

    @Override // com.yandex.mapkit.map.ClusterListener
    public void onClusterAdded(Cluster cluster) {
        PickupModel pickupModel;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(cluster, "cluster");
        PlacemarkMapObject appearance = cluster.getAppearance();
        // The text is the full placemark count: 5 placemarks give "5" even if only 3 of them yield
        // a shop type.
        String sizeText = String.valueOf(cluster.getSize());
        Iterable iterable = cluster.getPlacemarks();
        Intrinsics.checkNotNullExpressionValue(iterable, "cluster.placemarks");
        // Gets one entry per qualifying placemark, so repeated shop types stay in the list.
        // Placemarks with other user data or no shop type add nothing, and the list may end up
        // empty.
        ArrayList shopTypes = new ArrayList();
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            Object userData = ((PlacemarkMapObject) iterator.next()).getUserData();
            if (userData instanceof PickupModel) {
                pickupModel = (PickupModel) userData;
            } else {
                pickupModel = null;
            }
            ShopType shopType = null;
            if (pickupModel != null) {
                shopType = pickupModel.getShopType();
            }
            if (shopType != null) {
                shopTypes.add(shopType);
            }
        }
        appearance.setIcon(new ClusterIcon(context, sizeText, shopTypes));
    }
}
