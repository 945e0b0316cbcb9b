/*
 * Drives the intercity ticket sale against a StandIn server. Setup starts the server, registers a
 * driver and three places, and teardown stops the server. The main test creates a line and a trip
 * through the server and opens the trip screen. It then goes through the scan button to the sale
 * screen twice, once on the whole-route page and once on the segment page, checking refused
 * phones, the fares shown and the passenger row each order adds on the trip screen. The second
 * test holds the server's store while tapping, so that an order confirmed before the fare arrives
 * is shown to stay unsent.
 */
package net.fenrito.app.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.trip.fragment.FollowTripAllFragment;
import net.fenrito.app.trip.fragment.FollowTripHalfFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Seat sale on an intercity trip (扫码购票): the whole-route ticket and the ticket for a segment, ordered by phone. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {
    /**
     * Started before each test and stopped after it, so no line, trip or order carries over
     * between tests.
     */
    private StandInServer server;
    /**
     * The id returned for the driver account, sent as conducteur_id when the trip is set up.
     */
    private int driverId;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        driverId = StandIn.driver(server, "13800000000", "secret1");
        // All three places are in one city; the main test's line starts at the first, stops at the
        // second as its spot and ends at the third.
        StandIn.post(server, "/stub/place", "name", "中央大街", "address", "道里区", "city", "哈尔滨市", "lat", "45.7732", "lng", "126.6172");
        StandIn.post(server, "/stub/place", "name", "太阳岛", "address", "松北区", "city", "哈尔滨市", "lat", "45.7880", "lng", "126.5980");
        StandIn.post(server, "/stub/place", "name", "哈尔滨站", "address", "南岗区", "city", "哈尔滨市", "lat", "45.7607", "lng", "126.6325");
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void wholeRouteAndSegmentTicketsOrderedByPhone() throws Exception {
        // A line priced 30 with one spot has two legs, which is why the segment page prices its
        // first leg at 30 / 2 = 15. The id comes back under data.id.
        int line = StandIn.post(server, "/stub/line", "from", "中央大街", "spots", "太阳岛", "to", "哈尔滨站", "price", "30")
                .getAsJsonObject("data").get("id").getAsInt();
        // The driver's trip on the line (published through the route screens, tested elsewhere), opened as the work bench's row opens it.
        String depart = new SimpleDateFormat("yyyy-M-d H:mm", Locale.CHINA).format(new Date(System.currentTimeMillis() + 3_600_000));
        // Departure is one hour (3 600 000 ms) ahead, formatted without zero padding, and the spot
        // list is sent comma-terminated. seating_count 4 is the seat total the segment half of the
        // test runs out of. The trip id comes back as data itself.
        int trip = StandIn.post(server, "/api/Carpool/SetRoute", "conducteur_id", "" + driverId, "line_id", "" + line, "origin", "中央大街",
                "Destination", "哈尔滨站", "spot", "太阳岛,", "seating_count", "4", "DepartTime", depart).get("data").getAsInt();
        ActivityController<FollowMyTripActivity> tripScreen = Robolectric.buildActivity(FollowMyTripActivity.class, new Intent().putExtra("order_id", "" + trip));
        Activity follow = tripScreen.setup().get();
        View scan = follow.findViewById(R.id.scan_btn);
        StandIn.waitFor(() -> scan.getVisibility() == View.VISIBLE);

        // Whole route: an empty phone is refused; two seats are ordered at twice the price.
        scan.performClick();
        // Tapping scan starts the sale screen, which is taken from the trip screen. The
        // whole-route page needs no tab switch, unlike the segment page below.
        FragmentActivity sale = StandIn.next(follow, TicketActivity.class);
        View all = page(sale, FollowTripAllFragment.class);
        // The fare loads after the page opens, so the check waits for it; the page writes it with
        // ¥ and two decimals.
        StandIn.waitFor(() -> "¥30.00".contentEquals(((TextView) all.findViewById(R.id.money_tv)).getText()));
        all.findViewById(R.id.phone_btn).performClick();
        // Both taps on an empty phone field are refused with the format toast, and the screen
        // stays open for the filled-in tap.
        all.findViewById(R.id.phone_btn).performClick();
        assertEquals("手机号码格式不正确，请仔细填写。", ShadowToast.getTextOfLatestToast());
        ((EditText) all.findViewById(R.id.phone)).setText("13900000005");
        ((RadioButton) all.findViewById(R.id.renshu_2)).setChecked(true);
        // Two seats at 30 each, so the order the trip screen then lists costs 60.
        all.findViewById(R.id.phone_btn).performClick();
        // Success closes the sale screen, so finishing is awaited as the sign that the order went
        // through, before its toast is read.
        StandIn.waitFor(sale::isFinishing);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the trip screen lets it reload its passengers. The new row is found
        // by the phone's last four digits, 0005.
        tripScreen.pause().resume();
        ViewGroup passengers = follow.findViewById(R.id.user_num_layout);
        StandIn.waitFor(() -> StandIn.row(passengers, "尾号：0005") != null);
        assertEquals("(已选座位2)", StandIn.text(StandIn.row(passengers, "尾号：0005"), R.id.tv_seat));
        // The passenger row writes money as ¥ plus a space, unlike the sale page: 2 × 30 = 60.00.
        assertEquals("¥ 60.00", StandIn.text(StandIn.row(passengers, "尾号：0005"), R.id.tv_money));

        // By segment: the first leg of two costs half; a short phone is refused. A passenger's booking holds
        // the third seat, so two seats are refused; once it is cancelled the same tap orders them at twice the per-seat price.
        scan.performClick();
        FragmentActivity sale2 = StandIn.next(follow, TicketActivity.class);
        // The segment page is reached through the tab labelled 分段票 in the sale screen's tab
        // layout.
        StandIn.withText(sale2.findViewById(R.id.tabslayout), "分段票").performClick();
        View half = page(sale2, FollowTripHalfFragment.class);
        RecyclerView origins = half.findViewById(R.id.start_recycle);
        StandIn.waitFor(() -> StandIn.row(origins, "中央大街") != null);
        StandIn.row(origins, "中央大街").performClick();
        RecyclerView destinations = half.findViewById(R.id.end_recycle);
        StandIn.waitFor(() -> StandIn.row(destinations, "太阳岛") != null);
        // Destination rows price their leg with the full-width ￥, while the page total below uses
        // ¥. Both read 15.00, half of the 30 line for the first of its two legs.
        assertEquals("￥15.00", StandIn.text(StandIn.row(destinations, "太阳岛"), R.id.money_tv));
        StandIn.row(destinations, "太阳岛").performClick();
        assertEquals("¥15.00", ((TextView) half.findViewById(R.id.money_tv)).getText().toString());
        // A tap with the phone still empty comes first, then a seven-digit phone, which must be
        // refused with the format toast.
        half.findViewById(R.id.phone_btn).performClick();
        ((EditText) half.findViewById(R.id.phone)).setText("1390000");
        half.findViewById(R.id.phone_btn).performClick();
        assertEquals("手机号码格式不正确，请仔细填写。", ShadowToast.getTextOfLatestToast());
        ((EditText) half.findViewById(R.id.phone)).setText("13900000006");
        ((RadioButton) half.findViewById(R.id.renshu_2)).setChecked(true);
        // The passenger's booking is made on the server after the form is filled. The 0005 order
        // holds 2 seats and this booking 1, so 4 − 3 leaves 1 and the two-seat order is refused.
        String booked = StandIn.post(server, "/stub/carpool", "phone", "13900000007", "trip_id", "" + trip)
                .getAsJsonObject("data").get("id").getAsString();
        half.findViewById(R.id.phone_btn).performClick();
        StandIn.waitFor(() -> "座位不足，剩余1座".equals(ShadowToast.getTextOfLatestToast()));
        // Cancelling the booking frees its seat, leaving 2 of 4, so the same form is sent again
        // unchanged.
        StandIn.post(server, "/stub/carpool/cancel", "id", booked);
        half.findViewById(R.id.phone_btn).performClick();
        StandIn.waitFor(sale2::isFinishing);
        tripScreen.pause().resume();
        StandIn.waitFor(() -> StandIn.row(passengers, "尾号：0006") != null);
        assertEquals("(已选座位2)", StandIn.text(StandIn.row(passengers, "尾号：0006"), R.id.tv_seat));
        // Two seats at the 15 leg price: 2 × 15 = 30.00.
        assertEquals("¥ 30.00", StandIn.text(StandIn.row(passengers, "尾号：0006"), R.id.tv_money));
    }

    @Test
    public void aWholeRouteOrderConfirmedBeforeTheFareHasLoadedIsNotSent() throws Exception {
        // This line has no spot, so the trip has a single leg at 30.
        int line = StandIn.post(server, "/stub/line", "from", "中央大街", "to", "哈尔滨站", "price", "30")
                .getAsJsonObject("data").get("id").getAsInt();
        String depart = new SimpleDateFormat("yyyy-M-d H:mm", Locale.CHINA).format(new Date(System.currentTimeMillis() + 3_600_000));
        int trip = StandIn.post(server, "/api/Carpool/SetRoute", "conducteur_id", "" + driverId, "line_id", "" + line, "origin", "中央大街",
                "Destination", "哈尔滨站", "seating_count", "4", "DepartTime", depart).get("data").getAsInt();
        FragmentActivity sale;
        synchronized (server.store()) { // the fare is answered only after the tap
            // The sale screen is opened directly, with the trip id under the extra id, rather than
            // through the trip screen's scan button.
            sale = Robolectric.buildActivity(TicketActivity.class, new Intent().putExtra("id", "" + trip)).setup().get();
            View all = page(sale, FollowTripAllFragment.class);
            // The first tap, with the phone empty, is answered by the format toast. The second,
            // with a valid phone, must be held back because the fare has not come in.
            all.findViewById(R.id.phone_btn).performClick();
            ((EditText) all.findViewById(R.id.phone)).setText("13900000005");
            all.findViewById(R.id.phone_btn).performClick();
        }
        // This is read after the block, once the store is released; the latest toast must be the
        // loading notice, not a success.
        assertEquals("票价加载中，请稍后再试。", ShadowToast.getTextOfLatestToast());
        // A sent order closes the sale screen, as in the other test, so a screen that is not
        // finishing shows nothing was sent.
        assertFalse(sale.isFinishing());
    }

    /** The view of the sale screen's page of this kind. */
    private static View page(FragmentActivity sale, Class<? extends Fragment> kind) {
        // StandIn.idle() runs first so that fragments added by pending work are in the manager's
        // list before it is scanned.
        StandIn.idle();
        for (Fragment f : sale.getSupportFragmentManager().getFragments()) {
            // The first fragment of the given class wins, and its view is returned as is; a kind
            // with no match fails the test with the class's simple name.
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }
}
