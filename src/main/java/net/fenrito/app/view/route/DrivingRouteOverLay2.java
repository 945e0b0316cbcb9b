package net.fenrito.app.view.route;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.List;

/**
 * The route overlay of the order detail screen (OrderDetailsActivity): the pickup-to-destination
 * path, drawn the same way as {@link DrivingRouteOverLay}.
 */
public class DrivingRouteOverLay2 extends DrivingRouteOverLay {

    public DrivingRouteOverLay2(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start,
                                LatLonPoint end, List<LatLonPoint> throughPoints) {
        super(context, aMap, drivePath, start, end, throughPoints);
    }
}
