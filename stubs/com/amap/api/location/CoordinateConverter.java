// Stand-in for the AMap location SDK (a device): converts a point from another coordinate system to
// the map's. The stand-in world (location client, map, places of the stand-in server) uses one
// coordinate system throughout, so the conversion is the identity.
package com.amap.api.location;

import android.content.Context;

public class CoordinateConverter {

    public enum CoordType { GPS }

    private CoordType from = CoordType.GPS;
    private DPoint point;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public CoordinateConverter coord(DPoint point) {
        this.point = point;
        return this;
    }

    /** The given point in map coordinates; null when no point was given. */
    public DPoint convert() {
        return point == null ? null : new DPoint(point.getLatitude(), point.getLongitude());
    }
}
