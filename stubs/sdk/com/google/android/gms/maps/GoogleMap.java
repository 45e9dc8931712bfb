// Stand-in for Google Maps' GoogleMap (play-services-maps is replaced: it needs Google Play services). No
// map is drawn: it keeps its camera and markers, tells the camera-move listener of each move, and
// projects its visible region from the camera and the size of its view.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    /** Size used while the view is not measured. */
    private static final int UNMEASURED_WIDTH_DP = 360;
    private static final int UNMEASURED_HEIGHT_DP = 240;

    private final View view;
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraMoveListener onCameraMoveListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        if (onCameraMoveListener != null) {
            onCameraMoveListener.onCameraMove();
        }
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public Projection getProjection() {
        float density = view.getResources().getDisplayMetrics().density;
        boolean measured = view.getWidth() > 0 && view.getHeight() > 0;
        return new Projection(cameraPosition,
                measured ? view.getWidth() / density : UNMEASURED_WIDTH_DP,
                measured ? view.getHeight() / density : UNMEASURED_HEIGHT_DP);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker();
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }
}
