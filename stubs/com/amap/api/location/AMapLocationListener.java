// Stand-in for the AMap location SDK (a device): receives the client's fixes on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
