// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.map.MapObjectCollection), which no registry serves here.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.image.ImageProvider;

import java.util.ArrayList;
import java.util.List;

/** The pins on a map. Nothing is drawn; a tap on the map view reaches the nearest pin's listeners. */
public class MapObjectCollection {
    private final List<Placemark> placemarks = new ArrayList<>();

    public PlacemarkMapObject addPlacemark(Point point, ImageProvider image) {
        Placemark placemark = new Placemark(point, image);
        placemarks.add(placemark);
        return placemark;
    }

    public void clear() {
        placemarks.clear();
    }

    /** The pins, last added first, as a tap finds them. */
    List<PlacemarkMapObject> placemarks() {
        List<PlacemarkMapObject> out = new ArrayList<>(placemarks);
        java.util.Collections.reverse(out);
        return out;
    }

    /** Tells the pin's listeners of a tap. */
    static void tap(PlacemarkMapObject placemark) {
        for (MapObjectTapListener listener : new ArrayList<>(((Placemark) placemark).listeners)) {
            listener.onMapObjectTap(placemark, placemark.getGeometry());
        }
    }

    private static final class Placemark implements PlacemarkMapObject {
        private final Point point;
        private final List<MapObjectTapListener> listeners = new ArrayList<>();
        private ImageProvider image;
        private Object userData;

        Placemark(Point point, ImageProvider image) {
            this.point = point;
            this.image = image;
        }

        @Override
        public Object getUserData() {
            return userData;
        }

        @Override
        public void setUserData(Object userData) {
            this.userData = userData;
        }

        @Override
        public void addTapListener(MapObjectTapListener listener) {
            listeners.add(listener);
        }

        @Override
        public void setIcon(ImageProvider image) {
            this.image = image;
        }

        @Override
        public Point getGeometry() {
            return point;
        }
    }
}
