// Stand-in for the AMap search SDK (AMap's service): finds a place name among the stand-in server's
// places (name or address, in the query's city if given); the answer reaches the listener on the
// main thread. Server unset or unreachable: a non-1000 code and an empty result.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.PlaceService;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        PlaceService.query(query.getLocationName(), query.getCity(), (places, code) -> {
            List<GeocodeAddress> addresses = new ArrayList<>();
            for (PoiItem place : places) {
                addresses.add(new GeocodeAddress(place.getLatLonPoint()));
            }
            if (listener != null) {
                listener.onGeocodeSearched(new GeocodeResult(addresses), code);
            }
        });
    }
}
