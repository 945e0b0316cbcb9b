/*
 * Requests a single device location and hands it to a LocationResult callback, from a process-wide
 * instance. initBaseInfo refreshes which of the GPS, network and passive providers are enabled,
 * and both getLocation overloads call it first. The asynchronous overload registers one listener
 * per enabled provider and schedules a 20-second GetLastLocation task. Whichever fires first, a
 * listener or the timeout, delivers the result and removes every listener. getLastKnownLocation
 * picks the most recent cached fix from the enabled providers.
 */
package net.fenrito.app.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.Timer;
import java.util.TimerTask;

import net.fenrito.app.BaseApplication;

public class MyLocationManager {

    private static MyLocationManager instance;

    /**
     * Creates the instance lazily on first call, so every caller shares the listeners, timer and
     * pending callback held below.
     */
    public static MyLocationManager getInstance() {
        if (instance == null) {
            instance = new MyLocationManager();
        }
        return instance;
    }

    /**
     * Set by initBaseInfo, then read by getLocation and getLastKnownLocation to decide which
     * providers to query.
     */
    boolean gps_enabled = false;
    boolean network_enabled = false;
    boolean passive_enabled = false;
    LocationManager locationManager;
    /**
     * Callback of the most recent asynchronous request, replaced by each getLocation call. The
     * listeners and the timeout task deliver to whatever is stored here when they fire.
     */
    LocationResult locationResult;
    /**
     * Timer and task of the pending 20-second fallback. Listeners cancel both so the fallback
     * cannot deliver a second result.
     */
    Timer timer;
    TimerTask timeoutTask;
    private static final String TAG = MyLocationManager.class.getSimpleName();

    /**
     * Caches the LocationManager from the first context it receives. Each provider check is
     * wrapped separately, so a failing check leaves that flag at its previous value while the
     * others still update. Returns true if at least one provider is enabled.
     */
    boolean initBaseInfo(Context context) {
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            Log.e(TAG, "判断GPS是否启用失败", ex);
        }

        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            Log.e(TAG, "判断网络定位是否启用失败", ex);
        }

        try {
            passive_enabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
        } catch (Exception ex) {
            Log.e(TAG, "判断被动定位是否启用失败", ex);
        }
        return gps_enabled || network_enabled || passive_enabled;
    }

    /**
     * Synchronous variant that returns only a cached fix and registers no listeners. The result
     * may be null.
     */
    public Location getLocation(Context context) {
        initBaseInfo(context);
        return getLastKnownLocation();
    }

    /**
     * 获取地址信息
     *
     * @param context
     * @param result
     * @return
     */
    public boolean getLocation(final Context context, final LocationResult result) {
        {
            // Stops the previous request's timer and listeners before locationResult is
            // overwritten, so an old timeout cannot deliver to the new callback.
            if (timer != null) {
                cancelTimer();
            }
            this.locationResult = result;
            // When no provider is enabled this returns false, and the stored callback is never
            // invoked.
            if (!initBaseInfo(context)) {
                return false;
            }
            // Proceeds if any one of the three permissions is granted. Only when all are denied is
            // null reported synchronously, and true is still returned.
            if (ActivityCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                result.gotLocation(null);
                return true;
            }

            // A minimum time and distance of 0 ask each provider for updates as often as it
            // produces them.
            if (gps_enabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps);
            }
            if (network_enabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork);
            }
            if (passive_enabled) {
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, locationListenerPassive);
            }

            // fall back to the last known location if no update arrives in time
            timer = new Timer();
            timeoutTask = new GetLastLocation();
            // After 20000 ms with no fix, GetLastLocation delivers the cached location instead.
            timer.schedule(timeoutTask, 20000);
            return true;
        }
    }

    /**
     * Needs an earlier asynchronous request so that timer and locationManager are set; otherwise
     * the calls here dereference null.
     */
    public void cancelTimer() {
        timer.cancel();
        locationManager.removeUpdates(locationListenerGps);
        locationManager.removeUpdates(locationListenerNetwork);
        locationManager.removeUpdates(locationListenerPassive);
    }

    LocationListener locationListenerGps = new LocationListener() {
        public void onLocationChanged(Location location) {
            timer.cancel();
            // TimerTask.cancel returns true only if the fallback had not yet run or been
            // cancelled. So only the first fix is delivered, and a fix arriving after the timeout
            // is dropped.
            if (timeoutTask.cancel()) {
                locationResult.gotLocation(location);
            }
            // Removes all three listeners so no further fixes arrive for this request.
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(locationListenerNetwork);
            locationManager.removeUpdates(locationListenerPassive);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    LocationListener locationListenerNetwork = new LocationListener() {
        public void onLocationChanged(Location location) {
            timer.cancel();
            if (timeoutTask.cancel()) {
                locationResult.gotLocation(location);
            }
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(locationListenerGps);
            locationManager.removeUpdates(locationListenerPassive);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    LocationListener locationListenerPassive = new LocationListener() {
        public void onLocationChanged(Location location) {
            timer.cancel();
            if (timeoutTask.cancel()) {
                locationResult.gotLocation(location);
            }
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(locationListenerGps);
            locationManager.removeUpdates(locationListenerNetwork);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Runs on the Timer thread once the 20 s expire, after unregistering all listeners.
     */
    class GetLastLocation extends TimerTask {
        @Override
        public void run() {
            locationManager.removeUpdates(locationListenerGps);
            locationManager.removeUpdates(locationListenerNetwork);
            locationManager.removeUpdates(locationListenerPassive);
            locationResult.gotLocation(getLastKnownLocation());
        }
    }

    public abstract static class LocationResult {
        public abstract void gotLocation(Location location);
    }

    /**
     * Returns null when all three location permissions are denied, and otherwise queries only
     * providers flagged as enabled.
     */
    Location getLastKnownLocation() {
        if (ActivityCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        {
            Location net_loc = null, gps_loc = null, passive_loc = null;
            if (gps_enabled) {
                gps_loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (network_enabled) {
                net_loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (passive_enabled) {
                passive_loc = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }

            //if all three values are present use the latest one
            if (gps_loc != null && net_loc != null && passive_loc != null) {
                if (gps_loc.getTime() >= net_loc.getTime() && gps_loc.getTime() >= passive_loc.getTime()) {
                    return gps_loc;
                } else if (net_loc.getTime() >= gps_loc.getTime() && net_loc.getTime() >= passive_loc.getTime()) {
                    return net_loc;
                } else {
                    return passive_loc;
                }
            } else if (gps_loc != null) {
                return net_loc != null && net_loc.getTime() > gps_loc.getTime() ? net_loc : gps_loc;
            } else if (net_loc != null) {
                // With no GPS fix, any network fix is returned, whatever the passive fix's time.
                // Passive is used only when both others are null.
                return net_loc;
            }
            return passive_loc;
        }
    }
}
