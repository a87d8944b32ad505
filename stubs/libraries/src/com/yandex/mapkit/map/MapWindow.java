// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.map.MapWindow), which no registry serves here.
package com.yandex.mapkit.map;

import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.ScreenRect;
import com.yandex.mapkit.mapview.MapView;

/**
 * The map's window on the screen: the view's size, the rectangle whose centre shows the camera
 * target (the whole view when none is set) and the point zoom gestures keep in place.
 */
public class MapWindow {
    private final MapView view;
    private final Map map;
    private ScreenRect focusRect;
    private ScreenPoint zoomFocusPoint;
    private ZoomFocusPointMode zoomFocusPointMode;

    public MapWindow(MapView view) {
        this.view = view;
        this.map = new Map(this);
    }

    public Map getMap() {
        return map;
    }

    public int width() {
        return view.getWidth();
    }

    public int height() {
        return view.getHeight();
    }

    public ScreenRect getFocusRect() {
        return focusRect;
    }

    public void setFocusRect(ScreenRect focusRect) {
        this.focusRect = focusRect;
    }

    public ScreenPoint getZoomFocusPoint() {
        return zoomFocusPoint;
    }

    public void setZoomFocusPoint(ScreenPoint zoomFocusPoint) {
        this.zoomFocusPoint = zoomFocusPoint;
    }

    public ZoomFocusPointMode getZoomFocusPointMode() {
        return zoomFocusPointMode;
    }

    public void setZoomFocusPointMode(ZoomFocusPointMode zoomFocusPointMode) {
        this.zoomFocusPointMode = zoomFocusPointMode;
    }

    /** The screen point that shows the camera target: the centre of the focus rect or of the view. */
    ScreenPoint focusCenter() {
        if (focusRect != null) {
            return new ScreenPoint(
                    (focusRect.getTopLeft().getX() + focusRect.getBottomRight().getX()) / 2,
                    (focusRect.getTopLeft().getY() + focusRect.getBottomRight().getY()) / 2);
        }
        return new ScreenPoint(width() / 2f, height() / 2f);
    }
}
