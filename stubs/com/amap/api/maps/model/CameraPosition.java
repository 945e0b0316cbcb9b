// Stand-in for the AMap 3D map SDK (a renderer): where the camera looks (target may be null before
// anything moved it) and its zoom.
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
