// Stand-in for the AMap search SDK (AMap's service), internal part: asks the stand-in server for
// places (GET <fenrito.server>/amap/places?keyword=&city=, answer {"code":200,"data":[{name,
// address,city,lat,lng}]}) on a background thread and hands the answer to the main thread. The
// system property fenrito.server names the server; unset or unreachable, the answer is the code
// AMapException.CODE_AMAP_CLIENT_NETWORK_ERROR and no places.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for AMap's place search with a GET to the server named by fenrito.server rather than
 * AMap's own service, so results depend on that server. Any failure is reported as the client
 * network error with an empty list, including a timeout, a non-200 status or envelope code, or a
 * place without numeric lat or lng.
 */
public final class PlaceService {

    /** Gets the answer of one place query on the main thread. */
    public interface Callback {
        void onPlaces(List<PoiItem> places, int code);
    }

    private PlaceService() {
    }

    public static void query(final String keyword, final String city, final Callback callback) {
        new Thread(() -> {
            List<PoiItem> places = new ArrayList<>();
            int code;
            try {
                places = fetch(keyword, city);
                code = AMapException.CODE_AMAP_SUCCESS;
            } catch (Exception e) {
                places.clear();
                code = AMapException.CODE_AMAP_CLIENT_NETWORK_ERROR;
            }
            final List<PoiItem> result = places;
            final int resultCode = code;
            new Handler(Looper.getMainLooper()).post(() -> callback.onPlaces(result, resultCode));
        }, "amap-search").start();
    }

    /** Great-circle (haversine) distance between two points, in meters. */
    public static double distanceMeters(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static List<PoiItem> fetch(String keyword, String city) throws Exception {
        String server = System.getProperty("fenrito.server");
        if (server == null || server.isEmpty()) {
            throw new IllegalStateException("fenrito.server is not set");
        }
        StringBuilder url = new StringBuilder(server.replaceAll("/+$", "")).append("/amap/places?");
        if (keyword != null && !keyword.isEmpty()) {
            url.append("keyword=").append(URLEncoder.encode(keyword, "UTF-8")).append('&');
        }
        if (city != null && !city.isEmpty()) {
            url.append("city=").append(URLEncoder.encode(city, "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject envelope = new JSONObject(body.toString("UTF-8"));
            if (envelope.optInt("code") != 200) {
                throw new IllegalStateException(envelope.optString("msg"));
            }
            JSONArray data = envelope.optJSONArray("data");
            List<PoiItem> places = new ArrayList<>();
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject place = data.getJSONObject(i);
                // The place id is only the item's index in this answer, not an id issued by AMap's
                // service.
                PoiItem item = new PoiItem(String.valueOf(i),
                        new LatLonPoint(place.getDouble("lat"), place.getDouble("lng")),
                        place.optString("name"), place.optString("address"));
                item.setCityName(place.optString("city"));
                places.add(item);
            }
            return places;
        } finally {
            connection.disconnect();
        }
    }
}
