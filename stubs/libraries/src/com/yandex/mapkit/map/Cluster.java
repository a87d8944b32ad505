// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.map.Cluster), which no registry serves here.
package com.yandex.mapkit.map;

import java.util.List;

/** Several nearby placemarks shown as one: its own placemark, their number and the placemarks. */
public interface Cluster {
    PlacemarkMapObject getAppearance();

    int getSize();

    List<PlacemarkMapObject> getPlacemarks();
}
