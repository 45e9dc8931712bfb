// Stand-in for Google Maps' Projection (play-services-maps is replaced): the visible region of a view of
// the given size in dp, from the camera's target and zoom by the Web-Mercator projection (the world is
// 256 dp wide at zoom 0 and doubles at each level).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final VisibleRegion visibleRegion;

    Projection(CameraPosition camera, double widthDp, double heightDp) {
        double world = 256 * Math.pow(2, camera.zoom);
        double x = (camera.target.longitude + 180) / 360 * world;
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        visibleRegion = new VisibleRegion(
                toLatLng(x - widthDp / 2, y - heightDp / 2, world),
                toLatLng(x + widthDp / 2, y + heightDp / 2, world));
    }

    private static LatLng toLatLng(double x, double y, double world) {
        double clampedY = Math.max(0, Math.min(world, y));
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * clampedY / world))));
        return new LatLng(latitude, x / world * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
