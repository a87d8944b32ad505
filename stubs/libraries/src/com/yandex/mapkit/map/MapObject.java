// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.map.MapObject), which no registry serves here.
package com.yandex.mapkit.map;

/** Something drawn on the map, carrying the app's own data. */
public interface MapObject {
    Object getUserData();
}
