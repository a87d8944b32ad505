// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.map.MapObject), which no registry serves here.
package com.yandex.mapkit.map;

/** Something drawn on the map, carrying the app's own data; tap listeners hear of taps on it. */
public interface MapObject {
    Object getUserData();

    void setUserData(Object userData);

    void addTapListener(MapObjectTapListener listener);
}
