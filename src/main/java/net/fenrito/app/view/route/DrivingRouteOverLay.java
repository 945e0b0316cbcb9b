package net.fenrito.app.view.route;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;

/**
 * Draws one planned drive path on the map: all its steps joined into one line, a marker at the
 * start and one at the end, one at each through point and, when node icons are on, one where each
 * later step begins. removeFromMap takes everything it drew off the map again.
 */
public class DrivingRouteOverLay {

    /** Line colour when traffic colouring is off. */
    private static final int ROUTE_COLOR = Color.parseColor("#537EDC");
    /** Traffic colouring with no congestion known: the whole line shows as free-flowing. */
    private static final int SMOOTH_COLOR = Color.parseColor("#29B34B");
    private static final float ROUTE_WIDTH = 18f;
    /** Space kept around the route when the camera is fitted to it. */
    private static final int SPAN_PADDING = 100;

    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    private final List<LatLonPoint> throughPoints;
    private boolean nodeIconVisible = true;
    private boolean colorfulLine = true;

    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;

    public DrivingRouteOverLay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
        this.throughPoints = throughPoints;
    }

    /** Whether a marker is put where each step after the first begins. */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /** Whether the line is coloured by traffic rather than drawn in the plain route colour. */
    public void setIsColorfulline(boolean colorful) {
        colorfulLine = colorful;
    }

    public void addToMap() {
        removeFromMap();
        List<LatLng> points = new ArrayList<>();
        points.add(startPoint);
        List<DriveStep> steps = drivePath.getSteps();
        for (int i = 0; i < steps.size(); i++) {
            List<LatLonPoint> stepLine = steps.get(i).getPolyline();
            if (nodeIconVisible && i > 0 && !stepLine.isEmpty()) {
                markers.add(aMap.addMarker(new MarkerOptions()
                        .position(toLatLng(stepLine.get(0)))
                        .title("第" + (i + 1) + "段")));
            }
            for (LatLonPoint point : stepLine) {
                addDistinct(points, toLatLng(point));
            }
        }
        addDistinct(points, endPoint);
        polyline = aMap.addPolyline(new PolylineOptions()
                .addAll(points)
                .color(colorfulLine ? SMOOTH_COLOR : ROUTE_COLOR)
                .width(ROUTE_WIDTH));
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                markers.add(aMap.addMarker(new MarkerOptions()
                        .position(toLatLng(point))
                        .title("途经点")));
            }
        }
        markers.add(aMap.addMarker(new MarkerOptions()
                .position(startPoint)
                .title("起点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.position_icon))));
        markers.add(aMap.addMarker(new MarkerOptions()
                .position(endPoint)
                .title("终点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.current_icon))));
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    /** Moves the camera so the whole route (ends, line and through points) is in view. */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPoint);
        builder.include(endPoint);
        if (polyline != null) {
            for (LatLng point : polyline.getPoints()) {
                builder.include(point);
            }
        }
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                builder.include(toLatLng(point));
            }
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
    }

    /** Appends the point unless the line already ends there. */
    private static void addDistinct(List<LatLng> points, LatLng point) {
        if (!point.equals(points.get(points.size() - 1))) {
            points.add(point);
        }
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
