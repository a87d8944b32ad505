// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.map.MapObjectTapListener), which no registry serves here.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

/** Told of a tap on a map object; returns true when the tap is handled. */
public interface MapObjectTapListener {
    boolean onMapObjectTap(MapObject mapObject, Point point);
}
