/*
 * Logs the driver in through MainActivity, waits for the IM link, then feeds GPS fixes and checks
 * the IM messages the app sends for them. report advances the main looper by one location cycle,
 * waits until the hub has recorded one more message of the given type from the driver, and returns
 * the newest one parsed as JSON. Before any trip a fix yields type 201 with the driver id and
 * position; once the driver has sent 200 from the bench, grabbed a called car and reached
 * OnTheWayActivity, the next fix yields 203, whose "orders" field starts with that order's id.
 */
package net.fenrito.app.trip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.main.MainActivity;

import net.x52im.mobileimsdk.android.core.LocalSocketProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ImHub;
import standin.StandInServer;

/** After login each GPS fix goes to the dispatcher over IM: 201 with the position, during a trip 203 with the order too. */
@RunWith(RobolectricTestRunner.class)
public class LocationReportTest {
    private StandInServer server;
    private int driverId;
    /**
     * The driver's IM user name, "D" plus the id; used both to wait for the login and to filter
     * the hub's sent messages by sender.
     */
    private String imUser;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        driverId = StandIn.driver(server, "13800000000", "secret1");
        imUser = "D" + driverId;
        StandIn.places(server);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void aFixAfterLoginSends201WithThePositionAndDuringATrip203WithTheOrder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        // Both ends of the IM link must be up before the first fix, since report only counts
        // messages the hub has recorded.
        StandIn.waitFor(() -> server.im().isOnline(imUser) && LocalSocketProvider.getInstance().isLocalSocketReady());
        StandIn.fix(45.7740, 126.6150);
        JsonObject listening = report(201);
        assertEquals(driverId, listening.get("driverId").getAsInt());
        // Positions come back through JSON as doubles, so they are compared within 1e-6.
        assertEquals(45.7740, listening.get("lat").getAsDouble(), 1e-6);
        assertEquals(126.6150, listening.get("lng").getAsDouble(), 1e-6);

        View bench = StandIn.bench(main);
        bench.findViewById(R.id.ripp_layout).performClick();
        // The next car is called only after the driver has sent a type 200 message, so the order
        // is pushed to a driver who has already sent it.
        StandIn.waitFor(() -> StandIn.sent(server, imUser, 200));
        int order = StandIn.callCar(server).get("id").getAsInt();
        RecyclerView list = bench.findViewById(R.id.order_list);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no child views until measured and laid out; sizing it at 400 by
        // up to 2000 makes getChildAt(0) the first row instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 400, 2000);
        list.getChildAt(0).findViewById(R.id.get_tv).performClick();
        OnTheWayActivity trip = StandIn.next(main, OnTheWayActivity.class);
        // The bottom button reading 到达乘车地 shows the trip screen has loaded the order, so the next
        // fix falls inside the trip.
        StandIn.waitFor(() -> "到达乘车地".contentEquals(((TextView) trip.findViewById(R.id.bottom_btn)).getText()));

        StandIn.fix(45.7736, 126.6165);
        JsonObject onTrip = report(203);
        assertEquals(45.7736, onTrip.get("lat").getAsDouble(), 1e-6);
        // "orders" is a comma-separated string; its first entry must be the grabbed order.
        assertEquals(order, Integer.parseInt(onTrip.get("orders").getAsString().split(",")[0]));
    }

    /** Lets the location client report its next fix (every LOCATE_CYCLE ms); the last IM message of this type the driver sent. */
    private JsonObject report(int typeu) {
        // Counting before the looper runs keeps a message sent earlier from satisfying the wait.
        int before = count(typeu);
        // Robolectric's main looper runs delayed tasks only when advanced; idling one LOCATE_CYCLE
        // lets the client's next periodic report run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseApplication.LOCATE_CYCLE));
        StandIn.waitFor(() -> count(typeu) > before);
        ImHub.Message last = null;
        // Keeps the last matching message; the wait above guarantees at least one, so last is not
        // null here.
        for (ImHub.Message m : server.im().sent()) {
            last = m.from.equals(imUser) && m.typeu == typeu ? m : last;
        }
        return JsonParser.parseString(last.content).getAsJsonObject();
    }

    private int count(int typeu) {
        int n = 0;
        for (ImHub.Message m : server.im().sent()) {
            n += m.from.equals(imUser) && m.typeu == typeu ? 1 : 0;
        }
        return n;
    }
}
