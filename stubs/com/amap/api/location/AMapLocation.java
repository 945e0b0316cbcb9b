// Stand-in for the AMap location SDK (a device): one fix as the client reports it. Error code 0 is a
// fix; 12 = no location permission; 13 = no provider has a fix. City and POI name would need the
// reverse geocoding this stand-in does not do, so they are empty strings.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;

    private int errorCode = LOCATION_SUCCESS;

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider) {
        super(provider);
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return "";
    }

    public String getPoiName() {
        return "";
    }
}
