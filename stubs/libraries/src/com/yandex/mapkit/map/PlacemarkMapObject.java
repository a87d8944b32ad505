// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.map.PlacemarkMapObject), which no registry serves here.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.image.ImageProvider;

/** A pin on the map. */
public interface PlacemarkMapObject extends MapObject {
    void setIcon(ImageProvider image);

    Point getGeometry();
}
