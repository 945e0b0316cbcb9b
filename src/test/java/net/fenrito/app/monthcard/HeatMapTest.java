/*
 * Covers three views tied to the city: MapActivity's heat overlay of recent pickups, HotActivity's
 * markers of drivers who are listening, and ExtrinsicActivity's detour figure after a finished
 * trip. Each test registers 王师傅, logs in through logIn, and where needed goes on duty through
 * onDuty, which waits for the IM link before tapping the start button. Map contents are read from
 * AMap, the heat points by reflection in points. Positions reach the server as IM messages, which
 * reported watches for.
 */
package net.fenrito.app.monthcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.TileOverlay;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.im.ChatMessageEventImpl;
import net.fenrito.app.main.MainActivity;
import net.fenrito.app.trip.AffirmFeeActivity;
import net.fenrito.app.trip.AppraiseActivity;
import net.fenrito.app.trip.OnTheWayActivity;

import net.x52im.mobileimsdk.android.core.LocalSocketProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import standin.ImHub;
import standin.StandInServer;

/** The maps of the city: the heat of its recent pickups, the listening drivers; and the detour figure after a trip. */
@RunWith(RobolectricTestRunner.class)
public class HeatMapTest {
    private StandInServer server;
    /**
     * "D" followed by the id of 王师傅, registered in startServer.
     */
    private String imUser;
    private MainActivity main;
    private View bench;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        imUser = "D" + StandIn.post(server, "/stub/driver", "phone", "13800000000", "password", "secret1", "name", "王师傅")
                .getAsJsonObject("data").get("id").getAsInt();
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void theHeatMapHoldsThePickupsOfTheCitysRecentOrders() throws Exception {
        // City 352 is registered so its order can be stored. Only the two orders of city 351 reach
        // the heat map; the 352 order is left out.
        StandIn.post(server, "/stub/city", "id", "352", "name", "齐齐哈尔市");
        order("351", "中央大街", "45.7732", "126.6172");
        order("351", "哈尔滨站", "45.7607", "126.6325");
        order("352", "龙沙公园", "47.3420", "123.9570");
        logIn();
        bench.findViewById(R.id.nearAddress).performClick();
        MapActivity map = StandIn.next(main, MapActivity.class);
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        // The wait is for exactly one tile overlay, which appears once the heat data has loaded.
        StandIn.waitFor(() -> aMap.getTileOverlays().size() == 1);
        List<LatLng> heat = points(aMap.getTileOverlays().get(0));
        // The points keep the order in which the orders were posted. The first has 中央大街's latitude
        // 45.7732, the second 哈尔滨站's longitude 126.6325, both compared within 1e-6.
        assertEquals(2, heat.size());
        assertEquals(45.7732, heat.get(0).latitude, 1e-6);
        assertEquals(126.6325, heat.get(1).longitude, 1e-6);
    }

    @Test
    public void theDriversMapMarksTheListeningDriversWhereTheyAre() throws Exception {
        logIn();
        onDuty();
        // A second driver logs into the IM hub straight over HTTP. His token is signed by
        // ChatMessageEventImpl over his user id and the current time, and the answer gives a
        // session to send with.
        String rival = "D" + StandIn.post(server, "/stub/driver", "phone", "13800000002", "password", "secret2", "name", "赵师傅")
                .getAsJsonObject("data").get("id").getAsInt();
        String time = "" + System.currentTimeMillis();
        String session = StandIn.post(server, "/im/login", "userId", rival, "extra", "1.1," + time,
                "token", new ChatMessageEventImpl().sign(RuntimeEnvironment.getApplication(), rival + "," + time))
                .getAsJsonObject("data").get("session").getAsString();
        JsonObject duty = null; // the rival listens for the same orders, elsewhere
        // Keeps the content of the last type 200 message from this driver, which is what onDuty
        // produced, parsed as a JSON object.
        for (ImHub.Message m : server.im().sent()) {
            duty = m.typeu == 200 && m.from.equals(imUser) ? JsonParser.parseString(m.content).getAsJsonObject() : duty;
        }
        // The copy, moved to 45.7607, 126.6325, is sent as the rival's own type 200 message
        // addressed to 0.
        duty.addProperty("lat", 45.7607);
        duty.addProperty("lng", 126.6325);
        StandIn.post(server, "/im/send", "session", session, "to", "0", "typeu", "200", "content", duty.toString());

        StandIn.waitFor(() -> StandIn.row(main.findViewById(R.id.usercenter_list), "热力图") != null);
        StandIn.row(main.findViewById(R.id.usercenter_list), "热力图").findViewById(R.id.center_item).performClick();
        HotActivity hot = StandIn.next(main, HotActivity.class);
        AMap aMap = ((MapView) hot.findViewById(R.id.map)).getMap();
        // Two markers, each with the 听单中 snippet: 王师傅 at the onDuty fix 45.7740 and 赵师傅 at the
        // moved latitude.
        StandIn.waitFor(() -> aMap.getMarkers().size() == 2);
        for (Marker m : aMap.getMarkers()) {
            assertEquals("当前状态：听单中", m.getSnippet());
            assertEquals(m.getTitle().equals("王师傅") ? 45.7740 : 45.7607, m.getPosition().latitude, 1e-6);
        }
        // titles sorts the names, so the comparison does not depend on marker order.
        assertEquals("[王师傅, 赵师傅]", titles(aMap).toString());
    }

    @Test
    public void afterATripTheBenchAndTheExtrinsicScreenShowTheServersDetourFigure() throws Exception {
        StandIn.places(server);
        logIn();
        onDuty();
        TextView figure = bench.findViewById(R.id.online_time);
        // Before any trip, a tap on the online-time area starts no screen.
        bench.findViewById(R.id.layout_onLine).performClick();
        StandIn.idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        // callCar's order reaches this driver and is grabbed from its 中央大街 row.
        StandIn.callCar(server);
        RecyclerView list = bench.findViewById(R.id.order_list);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        StandIn.row(list, "中央大街").findViewById(R.id.get_tv).performClick();
        Activity trip = StandIn.next(main, OnTheWayActivity.class);
        TextView step = trip.findViewById(R.id.bottom_btn);
        StandIn.waitFor(() -> "到达乘车地".contentEquals(step.getText()));
        step.performClick();
        StandIn.waitFor(() -> "乘客已上车".contentEquals(step.getText()));
        StandIn.fix(45.8000, 126.6000); // the passenger waited far from the booked pickup
        // The step is pressed only after this fix has reached the server.
        reported("45.8");
        step.performClick();
        StandIn.confirmDialog();
        StandIn.waitFor(() -> "到达目的地".contentEquals(step.getText()));
        // The drop-off is at 45.7607, 126.6325, and it too is reported before arriving.
        StandIn.fix(45.7607, 126.6325);
        reported("45.7607");
        step.performClick();
        StandIn.confirmDialog();
        Activity fee = StandIn.next(trip, AffirmFeeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the screen asks for the fee after half a second
        // The confirm button is pressed only once money_tv holds the fee.
        StandIn.waitFor(() -> !((TextView) fee.findViewById(R.id.money_tv)).getText().toString().isEmpty());
        fee.findViewById(R.id.bottom_btn).performClick();
        StandIn.next(fee, AppraiseActivity.class);

        // The expected figure is taken from the server's getExtrinsic answer for this driver, not
        // computed here.
        JsonObject expected = StandIn.post(server, "/api/Driver/getExtrinsic", "conducteur_id", imUser.substring(1)).getAsJsonObject("data");
        String distance = expected.get("distance").getAsString();
        bench.findViewById(R.id.refresh_near_order).performClick();
        // After a refresh the online-time field shows that distance, and its label reads 优劣值(米)
        // instead of the minutes label.
        StandIn.waitFor(() -> distance.contentEquals(figure.getText()));
        assertEquals("优劣值(米)", ((TextView) bench.findViewById(R.id.online_time_text)).getText().toString());
        bench.findViewById(R.id.layout_onLine).performClick();
        // Now the same tap opens ExtrinsicActivity, which shows the distance with 米 appended and
        // the type as 劣.
        ExtrinsicActivity extrinsic = StandIn.next(main, ExtrinsicActivity.class);
        StandIn.waitFor(() -> (distance + "米").equals(((TextView) extrinsic.findViewById(R.id.distance_tv)).getText().toString()));
        assertEquals(2, expected.get("type").getAsInt()); // the detour is more than a quarter of the straight line
        assertEquals("劣", ((TextView) extrinsic.findViewById(R.id.type_tv)).getText().toString());
    }

    private void order(String city, String origin, String lat, String lng) throws Exception {
        // A pending order of passenger 13900000001 in the given city, with its pickup name and
        // coordinates.
        StandIn.post(server, "/stub/order", "phone", "13900000001", "city_id", city, "origin", origin, "dep_lat", lat, "dep_lng", lng);
    }

    private void logIn() {
        // Logs in with the intent StandIn.logIn builds; the driver is not yet on duty.
        main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        bench = StandIn.bench(main);
    }

    /** Goes on duty at a GPS fix on the work bench. */
    private void onDuty() {
        // Both the server seeing this IM user online and the app's local socket must be ready
        // before the start button is tapped. A type 200 message from the driver then confirms
        // duty.
        StandIn.waitFor(() -> server.im().isOnline(imUser) && LocalSocketProvider.getInstance().isLocalSocketReady());
        StandIn.fix(45.7740, 126.6150);
        bench.findViewById(R.id.ripp_layout).performClick();
        StandIn.waitFor(() -> StandIn.sent(server, imUser, 200));
    }

    /**
     * Marker titles in natural String order; sort(null) uses each element's compareTo.
     */
    private static List<String> titles(AMap aMap) {
        List<String> titles = new ArrayList<>();
        for (Marker m : aMap.getMarkers()) {
            titles.add(m.getTitle());
        }
        titles.sort(null);
        return titles;
    }

    /** The points of a heat-map overlay (the map stand-in holds them; AMap offers no getter). */
    @SuppressWarnings("unchecked")
    private static List<LatLng> points(TileOverlay overlay) throws ReflectiveOperationException {
        // Reads the overlay's private tileProvider field, then that object's private data field,
        // both through setAccessible. A renamed field fails with NoSuchFieldException.
        Field provider = TileOverlay.class.getDeclaredField("tileProvider");
        provider.setAccessible(true);
        Object heat = provider.get(overlay);
        Field data = heat.getClass().getDeclaredField("data");
        data.setAccessible(true);
        return (List<LatLng>) data.get(heat);
    }

    /** Moves the clock on until the location client's next fix has reached the server (IM 203 at that latitude). */
    private void reported(String latitude) {
        // Each poll advances the main looper clock one second so the next location fix can run. It
        // then scans every sent IM message for a type 203 from this driver whose content contains
        // the latitude as a substring, so 45.8 also matches 45.8000.
        StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (ImHub.Message m : server.im().sent()) {
                if (m.from.equals(imUser) && m.typeu == 203 && m.content.contains(latitude)) {
                    return true;
                }
            }
            return false;
        });
    }
}
