// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.mapview.MapView), which no registry serves here.
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.MapWindow;

/**
 * The map view: a plain FrameLayout that draws no map. It owns the map window and the map, and
 * converts screen points to world points with the map's flat projection. A tap reaches the pin under
 * it (within 24 dp).
 */
public class MapView extends FrameLayout {
    private final MapWindow mapWindow = new MapWindow(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapWindow getMapWindow() {
        return mapWindow;
    }

    public Map getMap() {
        return mapWindow.getMap();
    }

    /** Nothing is rendered, so there is nothing to resume. */
    public void onStart() {
    }

    /** Nothing is rendered, so there is nothing to pause. */
    public void onStop() {
    }

    public Point screenToWorld(ScreenPoint screenPoint) {
        return mapWindow.getMap().screenToWorld(screenPoint);
    }

    public ScreenPoint worldToScreen(Point point) {
        return mapWindow.getMap().worldToScreen(point);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float radius = 24 * getResources().getDisplayMetrics().density;
            mapWindow.getMap().tap(new ScreenPoint(event.getX(), event.getY()), radius);
        }
        return true;
    }
}
