// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.map.Map), which no registry serves here.
package com.yandex.mapkit.map;

import android.os.Handler;
import android.os.Looper;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.logo.Logo;
import com.yandex.mapkit.search.StandInAddressBook;

import java.util.ArrayList;
import java.util.List;

/**
 * The map shown in a MapView: its camera, camera listeners, gesture switches and logo. Nothing is
 * rendered. Screen and world points are related by a flat projection around the camera target:
 * at zoom z one pixel spans 360 / (256 * 2^z) degrees of longitude, and that times cos(latitude)
 * degrees of latitude. The camera starts over the city the stand-in's search data covers.
 */
public class Map {
    /** Told when a move started by {@link #move} has ended. */
    public interface CameraCallback {
        void onMoveFinished(boolean completed);
    }

    private static final float MAX_ZOOM = 21f;

    private final MapWindow window;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> cameraListeners = new ArrayList<>();
    private final Logo logo = new Logo();
    private final MapObjectCollection mapObjects = new MapObjectCollection();
    private CameraPosition cameraPosition = new CameraPosition(StandInAddressBook.INSTANCE.getCityCenter(), 10f, 0f, 0f);
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;

    Map(MapWindow window) {
        this.window = window;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** The camera that shows the whole box in the map window: its centre, at the largest zoom that fits. */
    public CameraPosition cameraPosition(BoundingBox box) {
        Point southWest = box.getSouthWest();
        Point northEast = box.getNorthEast();
        Point center = new Point((southWest.getLatitude() + northEast.getLatitude()) / 2,
                (southWest.getLongitude() + northEast.getLongitude()) / 2);
        double cos = Math.cos(Math.toRadians(center.getLatitude()));
        double lonSpan = Math.abs(northEast.getLongitude() - southWest.getLongitude());
        double latSpan = Math.abs(northEast.getLatitude() - southWest.getLatitude()) / cos;
        double span = Math.max(lonSpan / Math.max(window.width(), 1), latSpan / Math.max(window.height(), 1));
        float zoom = span <= 0 ? MAX_ZOOM : (float) Math.min(MAX_ZOOM, Math.max(0, log2(360 / (256 * span))));
        return new CameraPosition(center, zoom, cameraPosition.getAzimuth(), cameraPosition.getTilt());
    }

    /**
     * Sets the camera; from the main looper the callback hears that the move is done, then the
     * listeners hear of the camera at rest.
     */
    public void move(CameraPosition position, Animation animation, CameraCallback callback) {
        cameraPosition = position;
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onMoveFinished(true);
            }
            for (CameraListener listener : new ArrayList<>(cameraListeners)) {
                listener.onCameraPositionChanged(this, cameraPosition, CameraUpdateSource.APPLICATION, true);
            }
        });
    }

    public void addCameraListener(CameraListener listener) {
        cameraListeners.add(listener);
    }

    public void removeCameraListener(CameraListener listener) {
        cameraListeners.remove(listener);
    }

    public MapObjectCollection getMapObjects() {
        return mapObjects;
    }

    public Logo getLogo() {
        return logo;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    /** The world point under a screen point, or null when it falls off the globe. */
    public Point screenToWorld(ScreenPoint screenPoint) {
        ScreenPoint focus = window.focusCenter();
        Point target = cameraPosition.getTarget();
        double degreesPerPixel = 360 / (256 * Math.pow(2, cameraPosition.getZoom()));
        double latitude = target.getLatitude()
                - (screenPoint.getY() - focus.getY()) * degreesPerPixel * Math.cos(Math.toRadians(target.getLatitude()));
        if (Math.abs(latitude) > 90) {
            return null;
        }
        double longitude = target.getLongitude() + (screenPoint.getX() - focus.getX()) * degreesPerPixel;
        longitude = ((longitude + 540) % 360) - 180;
        return new Point(latitude, longitude);
    }

    /** The screen point that shows a world point: screenToWorld's projection the other way. */
    public ScreenPoint worldToScreen(Point point) {
        ScreenPoint focus = window.focusCenter();
        Point target = cameraPosition.getTarget();
        double degreesPerPixel = 360 / (256 * Math.pow(2, cameraPosition.getZoom()));
        double x = focus.getX() + (point.getLongitude() - target.getLongitude()) / degreesPerPixel;
        double y = focus.getY() - (point.getLatitude() - target.getLatitude())
                / (degreesPerPixel * Math.cos(Math.toRadians(target.getLatitude())));
        return new ScreenPoint((float) x, (float) y);
    }

    /** The stand-in's own: a tap at a screen point reaches the nearest pin within the radius, in pixels. */
    public void tap(ScreenPoint screenPoint, float radius) {
        PlacemarkMapObject nearest = null;
        double best = radius;
        for (PlacemarkMapObject placemark : mapObjects.placemarks()) {
            ScreenPoint pin = worldToScreen(placemark.getGeometry());
            double distance = Math.hypot(pin.getX() - screenPoint.getX(), pin.getY() - screenPoint.getY());
            if (distance <= best) {
                best = distance;
                nearest = placemark;
            }
        }
        if (nearest != null) {
            MapObjectCollection.tap(nearest);
        }
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
