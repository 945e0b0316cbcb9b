/*
 * Robolectric tests open the queue screen from the bench's icon with a GPS fix inside one stub
 * zone. They find zone rows in the RecyclerView by their text with StandIn.row and tap the buttons
 * in them. The first test is refused in the zone that does not hold the fix, joins and then leaves
 * the zone that does, and opens its map to check the drawn outline and that the shown location
 * follows a new fix. The second checks that a driver whose business is 7 joins the same way. Steps
 * wait on screen text, because the rows change only after the server answers.
 */
package net.fenrito.app.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import java.time.Duration;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The queue zones (排队) opened from the work bench's icon. */
@RunWith(RobolectricTestRunner.class)
public class QueueTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        StandIn.driver(server, "13800000000", "secret1");
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void driverJoinsTheQueueOfTheZoneHeIsInIsRefusedElsewhereLeavesAndSeesTheZoneOnTheMap() throws Exception {
        // The outline is lng,lat pairs separated by semicolons, so this square spans 126.610 to
        // 126.620 east and 45.770 to 45.780 north.
        StandIn.post(server, "/stub/zone", "title", "中央大街排队区", "outline", "126.610,45.770;126.620,45.770;126.620,45.780;126.610,45.780");
        // A triangle near 126.25, 45.62, far from the fix used below.
        StandIn.post(server, "/stub/zone", "title", "机场排队区", "outline", "126.240,45.620;126.260,45.620;126.250,45.630");
        // The fix lies inside the first zone: 45.770 < 45.7740 < 45.780 and 126.610 < 126.6150 <
        // 126.620.
        StandIn.fix(45.7740, 126.6150);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        View bench = StandIn.bench(main);
        bench.findViewById(R.id.iv_icon).performClick();
        LineUpActivity queue = StandIn.next(main, LineUpActivity.class);
        RecyclerView zones = queue.findViewById(R.id.trip_list);
        StandIn.waitFor(() -> StandIn.row(zones, "机场排队区") != null && StandIn.row(zones, "中央大街排队区") != null);

        // In each row, order_money_type is the button that joins or leaves the queue.
        StandIn.tap(StandIn.row(zones, "机场排队区").findViewById(R.id.order_money_type));
        StandIn.waitFor(() -> "您不在排队区域内".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.tap(StandIn.row(zones, "中央大街排队区").findViewById(R.id.order_money_type));
        // The row text shows the driver joined as first of one.
        StandIn.waitFor(() -> StandIn.row(zones, "当前共1人排队，您目前在第1位") != null);
        View joined = StandIn.row(zones, "中央大街排队区");
        assertEquals("取消排队", ((TextView) joined.findViewById(R.id.order_money_type)).getText().toString());

        StandIn.tap(joined.findViewById(R.id.order_money_type));
        // Lets the leave-confirmation dialog appear before its button is pressed.
        StandIn.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.posit_text).performClick();
        StandIn.waitFor(() -> "开始排队".contentEquals(((TextView) StandIn.row(zones, "中央大街排队区").findViewById(R.id.order_money_type)).getText()));
        // Leaving brings the count back to 0.
        assertEquals("当前共0人排队", ((TextView) StandIn.row(zones, "中央大街排队区").findViewById(R.id.order_count)).getText().toString());

        StandIn.tap(StandIn.row(zones, "中央大街排队区").findViewById(R.id.rl_map));
        LineUpMapActivity map = StandIn.next(queue, LineUpMapActivity.class);
        // The map's first polygon; its points are lat/lng, although the outline was posted as
        // lng,lat.
        List<LatLng> outline = ((MapView) map.findViewById(R.id.map)).getMap().getPolygons().get(0).getPoints();
        // Four points, one for each posted pair, with no closing point added.
        assertEquals(4, outline.size());
        // Point 0 is the first pair, 126.610,45.770, swapped into latitude 45.770 and longitude
        // 126.610; point 2 is the third pair.
        assertEquals(45.770, outline.get(0).latitude, 1e-9);
        assertEquals(126.610, outline.get(0).longitude, 1e-9);
        assertEquals(45.780, outline.get(2).latitude, 1e-9);
        assertEquals(126.620, outline.get(2).longitude, 1e-9);

        AMap shown = ((MapView) map.findViewById(R.id.map)).getMap();
        // Waits until the map shows a first location, so the next fix can be told apart from it.
        StandIn.waitFor(() -> shown.getMyLocation() != null);
        StandIn.fix(45.7760, 126.6180);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the next fix
        // The shown location has followed the new fix.
        assertEquals(45.7760, shown.getMyLocation().getLatitude(), 1e-9);
    }

    @Test
    public void aTaxiDriverWhoseBusinessHasNoTypesJoinsTheQueue() throws Exception {
        StandIn.post(server, "/stub/zone", "title", "中央大街排队区", "outline", "126.610,45.770;126.620,45.770;126.620,45.780;126.610,45.780");
        // A driver with business 7 who joins like the one above.
        StandIn.post(server, "/stub/driver", "phone", "13800000003", "password", "secret1", "business", "7");
        StandIn.fix(45.7740, 126.6150);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000003", "secret1")).setup().get();
        StandIn.bench(main).findViewById(R.id.iv_icon).performClick();
        LineUpActivity queue = StandIn.next(main, LineUpActivity.class);
        RecyclerView zones = queue.findViewById(R.id.trip_list);
        StandIn.waitFor(() -> StandIn.row(zones, "中央大街排队区") != null);
        StandIn.tap(StandIn.row(zones, "中央大街排队区").findViewById(R.id.order_money_type));
        StandIn.waitFor(() -> StandIn.row(zones, "当前共1人排队，您目前在第1位") != null);
    }
}
