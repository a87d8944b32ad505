/*
 * Forwards each camera position change of a map to AddressMapFragment.onCameraMoveFinished. The
 * map, position, update source and finished flag pass through unchanged, along with the fragment
 * given at construction.
 */
package addressselector;

import com.yandex.mapkit.map.CameraListener;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.CameraUpdateSource;
import com.yandex.mapkit.map.Map;

public final class MapCameraListener implements CameraListener {
    public final AddressMapFragment fragment;

    public MapCameraListener(AddressMapFragment addressMapFragment) {
        this.fragment = addressMapFragment;
    }

    @Override // com.yandex.mapkit.map.CameraListener
    public final void onCameraPositionChanged(Map map, CameraPosition cameraPosition, CameraUpdateSource cameraUpdateSource, boolean finished) {
        // Also runs while the camera is still moving; the finished flag lets the handler tell
        // these calls apart from the final one.
        AddressMapFragment.onCameraMoveFinished(this.fragment, map, cameraPosition, cameraUpdateSource, finished);
    }
}
