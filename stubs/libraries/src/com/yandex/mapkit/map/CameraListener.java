// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.map.CameraListener), which no registry serves here.
package com.yandex.mapkit.map;

/** Told of every camera change; finished is true once the move has ended. */
public interface CameraListener {
    void onCameraPositionChanged(Map map, CameraPosition cameraPosition, CameraUpdateSource cameraUpdateSource, boolean finished);
}
