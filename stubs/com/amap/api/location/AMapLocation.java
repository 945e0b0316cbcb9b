// Stand-in for the AMap location SDK (a device): one fix as the client reports it. Error code 0 is a
// fix; 12 = no location permission; 13 = no provider has a fix. Address, POI name and city come
// from the client's reverse lookup (when the option asks for an address); else empty strings.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;

    private int errorCode = LOCATION_SUCCESS;
    private String address = "";
    private String poiName = "";
    private String city = "";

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

    void setPlace(String address, String poiName, String city) {
        this.address = address;
        this.poiName = poiName;
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getPoiName() {
        return poiName;
    }
}
