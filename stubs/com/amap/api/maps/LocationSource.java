// Stand-in for the AMap 3D map SDK (a renderer): the app-provided source of fixes for the
// my-location layer; AMap.setMyLocationEnabled(true) calls activate with the layer's listener.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
