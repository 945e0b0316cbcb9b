/*
 * Drives the whole publish-a-trip flow of the driver app against a local StandInServer: pick a
 * fixed line, set a time tomorrow, choose seats and one boarding stop, then confirm that the
 * server stored the trip. The @Before method shifts the default time zone so the device clock
 * reads about noon and seeds a driver, four places and one line through the stub endpoints. The
 * @After method stops the server and restores the saved zone. The test walks each screen in order,
 * handing activity results back by hand, and finally queries the server's carpool endpoints for
 * what was stored.
 */
package net.fenrito.app.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.main.MainActivity;
import net.fenrito.app.view.timer.WheelView;
import net.fenrito.app.way.AddressActivity;
import net.fenrito.app.way.RouteSetActivity;
import net.fenrito.app.way.RouteSetMoreSeatsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** An intercity driver publishes a trip on one of the operator's fixed lines: the line, the time, the seats, the stops. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    private StandInServer server;
    private String driver;

    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void startServer() throws Exception {
        // The device's clock reads about noon: from 23:51 the time picker has no hours left for today.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The offset cancels out the UTC hour, so local hour = UTC hour + 12 − UTC hour = 12 and
        // only the minutes stay real. For example, at 20:xx UTC the offset is −8 h and the local
        // time is 12:xx. Across UTC hours 0 to 23 the offset runs from +12 h to −11 h.
        TimeZone.setDefault(new SimpleTimeZone((12 - utc.get(Calendar.HOUR_OF_DAY)) * 3_600_000, "noon"));
        server = StandIn.start();
        // The driver id is kept as a string because it is only sent back later as the
        // conducteur_id form field.
        driver = StandIn.post(server, "/stub/driver", "phone", "13800000000", "password", "secret1", "business", "4")
                .getAsJsonObject("data").get("id").getAsString();
        // Places must exist before the line at 66 names them. The line's two spots, in their
        // listed order, become the stop checkboxes that the seats screen checks by index.
        StandIn.post(server, "/stub/place", "name", "哈尔滨站", "address", "南岗区", "city", "哈尔滨市", "lat", "45.7607", "lng", "126.6325");
        StandIn.post(server, "/stub/place", "name", "索菲亚教堂", "address", "道里区", "city", "哈尔滨市", "lat", "45.7705", "lng", "126.6255");
        StandIn.post(server, "/stub/place", "name", "红博广场", "address", "南岗区", "city", "哈尔滨市", "lat", "45.7580", "lng", "126.6400");
        StandIn.post(server, "/stub/place", "name", "中央大街", "address", "道里区", "city", "哈尔滨市", "lat", "45.7732", "lng", "126.6172");
        StandIn.post(server, "/stub/line", "from", "哈尔滨站", "spots", "索菲亚教堂,红博广场", "to", "中央大街", "price", "40");
    }

    @After
    public void stopServer() {
        // Stopping the server comes before restoring the zone. A leftover noon zone would shift
        // every later test's clock.
        StandIn.stop(server);
        TimeZone.setDefault(zone);
    }

    @Test
    public void aTripIsPublishedOnAFixedLineWithItsTimeSeatsAndStop() throws Exception {
        // The intent returned by StandIn.logIn starts MainActivity as the logged-in driver.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        View bench = StandIn.bench(main);
        // The bench view is clicked only after the decor view shows "发布行程", so the tap lands on a
        // populated screen.
        StandIn.waitFor(() -> StandIn.shows(main.getWindow().getDecorView(), "发布行程"));
        bench.findViewById(R.id.ripp_layout).performClick();
        Activity route = StandIn.next(main, RouteSetActivity.class);

        // The first "next" is pressed with no route set. It must be refused with a toast and must
        // not open the seats screen.
        click(route.findViewById(R.id.next_btn));
        assertEquals("请设置路线", ShadowToast.getTextOfLatestToast());

        click(route.findViewById(R.id.address_start));
        // The address picker is started for a result. It is built here with that same intent, and
        // its result is handed back to the route screen by hand at 94.
        ShadowActivity.IntentForResult asked = shadowOf(route).getNextStartedActivityForResult();
        Activity lines = Robolectric.buildActivity(AddressActivity.class, asked.intent).setup().get();
        ListView list = lines.findViewById(R.id.address_list);
        StandIn.waitFor(() -> StandIn.row(list, "中央大街") != null);
        // The row is found by the line's end place, and it shows the price 40 from the stub
        // formatted to two decimals with 元.
        assertTrue(StandIn.shows(StandIn.row(list, "中央大街"), "40.00元"));
        list.performItemClick(StandIn.row(list, "中央大街"), 0, 0);
        assertTrue(lines.isFinishing());
        shadowOf(route).receiveResult(asked.intent, shadowOf(lines).getResultCode(), shadowOf(lines).getResultIntent());
        // Choosing one line fills both the start and the end field from the line's from and to
        // places.
        assertEquals("哈尔滨站", ((TextView) route.findViewById(R.id.address_start)).getText().toString());
        assertEquals("中央大街", ((TextView) route.findViewById(R.id.address_end)).getText().toString());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The clock reads about noon and adding a day keeps the hour, so hour is usually 14, which
        // is wheel item 14 on tomorrow's full 0..23 hour wheel.
        int hour = (tomorrow.get(Calendar.HOUR_OF_DAY) + 2) % 24; // the wheel offers this hour's later minutes only
        click(route.findViewById(R.id.time_tv));
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup wheels = (ViewGroup) picker.getContentView();
        ((WheelView) ((ViewGroup) wheels.findViewById(R.id.dp_test)).getChildAt(0)).setCurrentItem(1); // tomorrow
        ((WheelView) ((ViewGroup) wheels.findViewById(R.id.tp_test)).getChildAt(0)).setCurrentItem(hour); // tomorrow's hours 0..23
        ((WheelView) ((ViewGroup) wheels.findViewById(R.id.tp_test)).getChildAt(1)).setCurrentItem(3); // :30
        wheels.findViewById(R.id.submit_btn).performClick();
        // Calendar months are zero-based, hence +1. Month, day and hour are not zero-padded, so a
        // date in the first month reads like "…-1-5 14:30".
        String time = tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.DAY_OF_MONTH) + " " + hour + ":30";
        assertEquals(time, ((TextView) route.findViewById(R.id.time_tv)).getText().toString());
        // Submitting must also dismiss the popup.
        assertTrue(!picker.isShowing());

        click(route.findViewById(R.id.next_btn));
        Activity seats = StandIn.next(route, RouteSetMoreSeatsActivity.class);
        // "next" without a seat is refused, just as the route screen refused a missing route.
        click(seats.findViewById(R.id.next_btn));
        assertEquals("至少选择一个座位", ShadowToast.getTextOfLatestToast());
        ViewGroup seatGroup = seats.findViewById(R.id.radio_group);
        assertEquals(4, seatGroup.getChildCount()); // the car's seats
        // Selects the child whose view id is 3. The stored trip's seating_count of 3 at 134
        // follows from this choice.
        seatGroup.findViewById(3).performClick();
        ViewGroup stops = seats.findViewById(R.id.spot_linear);
        CheckBox sofia = stops.getChildAt(0).findViewById(R.id.hx_cb);
        assertEquals("索菲亚教堂", sofia.getText().toString());
        assertEquals("红博广场", ((CheckBox) stops.getChildAt(1).findViewById(R.id.hx_cb)).getText().toString());
        // Only the first spot is checked. The second stays unchecked and must not appear among the
        // boarding points.
        sofia.performClick();
        click(seats.findViewById(R.id.next_btn));
        // Publishing is asynchronous, so the loop polls until the latest dialog exists and is
        // showing.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(done.getWindow().getDecorView(), "发布成功"));
        done.findViewById(R.id.posit_text).performClick();
        // Confirming the success dialog closes both the seats screen and the route screen beneath
        // it.
        assertTrue(seats.isFinishing() && route.isFinishing());

        // Reads the server's view of the driver's trips. Exactly one trip proves that a single
        // publish happened.
        JsonArray trips = StandIn.post(server, "/api/Carpool/expressTrain", "conducteur_id", driver).getAsJsonArray("data");
        assertEquals(1, trips.size());
        JsonObject trip = trips.get(0).getAsJsonObject();
        assertEquals(3, trip.get("seating_count").getAsInt());
        assertEquals("中央大街", trip.get("Destination").getAsString());
        JsonArray boarding = StandIn.post(server, "/api/Carpool/EwmOrigin", "order_id", trip.get("OrderId").getAsString()).getAsJsonArray("data");
        // Boarding points are the line's start plus each checked spot, in line order: the start
        // station, then the one checked stop, with the unchecked spot left out.
        assertEquals("[{\"origin\":\"哈尔滨站\"},{\"origin\":\"索菲亚教堂\"}]", boarding.toString());
    }

    /** A tap on a ButterKnife-bound view, which takes no other tap until the main looper ran. */
    private static void click(View v) {
        // Plain performClick without idling would let a second click here arrive while the first
        // is still pending, and it would be ignored.
        v.performClick();
        StandIn.idle();
    }
}
