// Stand-in for the AMap location SDK (a device): takes its fixes from Android's LocationManager
// (the last known fix of the GPS provider, else of the network provider; under Robolectric a run
// sets one through the LocationManager shadow) and reports one to the listener at once on start,
// then every option interval, on the main looper. No fix gives an AMapLocation with a non-zero
// error code. Coordinates are passed through unchanged (see CoordinateConverter). When the option
// asks for an address (the default), a fix is first looked up as AMap's network would: the
// nearest place the stand-in server holds (PlaceService) gives its address, POI name and city,
// and the fix is reported once the answer is back; with no answer it comes without them.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceService;
import com.amap.api.services.core.PoiItem;

public class AMapLocationClient {

    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = currentFix();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(1000, option.getInterval()));
            }
            if (option.isNeedAddress() && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                LatLonPoint at = new LatLonPoint(location.getLatitude(), location.getLongitude());
                PlaceService.query("", "", (places, code) -> {
                    PoiItem nearest = null;
                    for (PoiItem place : places) {
                        if (nearest == null || PlaceService.distanceMeters(at, place.getLatLonPoint())
                                < PlaceService.distanceMeters(at, nearest.getLatLonPoint())) {
                            nearest = place;
                        }
                    }
                    if (nearest != null) {
                        location.setPlace(nearest.getSnippet(), nearest.getTitle(), nearest.getCityName());
                    }
                    report(location);
                });
            } else {
                report(location);
            }
        }
    };

    private void report(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation currentFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            if (manager != null) {
                last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (last == null) {
                    last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
        } catch (SecurityException e) {
            AMapLocation denied = new AMapLocation(LocationManager.GPS_PROVIDER);
            denied.setErrorCode(ERROR_NO_PERMISSION);
            return denied;
        }
        if (last == null) {
            AMapLocation none = new AMapLocation(LocationManager.GPS_PROVIDER);
            none.setErrorCode(ERROR_NO_FIX);
            return none;
        }
        return new AMapLocation(last);
    }
}
