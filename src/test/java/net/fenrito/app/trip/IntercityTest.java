package net.fenrito.app.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.main.MainActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import net.x52im.mobileimsdk.android.core.LocalSocketProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** An intercity (城际) trip the driver published on a fixed line: its passengers, start, finish and cancel. */
@RunWith(RobolectricTestRunner.class)
public class IntercityTest {
    private StandInServer server;
    private int driverId;
    private int line;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        driverId = StandIn.driver(server, "13800000000", "secret1");
        StandIn.places(server);
        line = StandIn.post(server, "/stub/line", "from", "中央大街", "to", "哈尔滨站", "price", "30").getAsJsonObject("data").get("id").getAsInt();
        // The trip screen loads its trip twice on start (initView and onResume); run at the call, the
        // answers come in order, so a late first load cannot undo the start the test taps.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void stopServer() {
        RxJavaPlugins.reset();
        StandIn.stop(server);
    }

    @Test
    public void driverRemovesAPassengerStartsOnceOneHasPaidFinishesForcedOrNotAndCancelsATrip() throws Exception {
        int first = publish();
        int paying = ticket(first, "13900000001");
        ticket(first, "13900000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        StandIn.waitFor(() -> server.im().isOnline("D" + driverId) && LocalSocketProvider.getInstance().isLocalSocketReady());
        View bench = StandIn.bench(main);
        RecyclerView trips = bench.findViewById(R.id.order_list_chengji);
        StandIn.waitFor(() -> StandIn.row(trips, "哈尔滨站") != null);
        StandIn.row(trips, "哈尔滨站").findViewById(R.id.get_tv).performClick();
        Activity trip = StandIn.next(main, FollowMyTripActivity.class);
        TextView bottom = trip.findViewById(R.id.bottom_btn);
        ViewGroup list = trip.findViewById(R.id.user_num_layout);
        StandIn.waitFor(() -> "开始行程".contentEquals(bottom.getText()) && StandIn.row(list, "尾号：0002") != null);

        // One passenger removed, the other stays.
        StandIn.row(list, "尾号：0002").findViewById(R.id.tv_cancel).performClick();
        StandIn.confirmDialog();
        StandIn.waitFor(() -> StandIn.row(list, "尾号：0002") == null && StandIn.row(list, "尾号：0001") != null);

        // Nobody has paid: the start is refused; once the passenger paid, it starts.
        bottom.performClick();
        StandIn.waitFor(() -> "还没有已付款的乘客".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("开始行程", bottom.getText().toString());
        StandIn.post(server, "/stub/carpool/pay", "id", "" + paying);
        StandIn.waitFor(() -> "待开始".equals(StandIn.text(StandIn.row(list, "尾号：0001"), R.id.state_tv)));
        bottom.performClick();
        StandIn.waitFor(() -> "结束行程".contentEquals(bottom.getText()));

        // The passenger on board has not pressed 已完成: the finish asks, then forces it.
        StandIn.post(server, "/stub/carpool/board", "id", "" + paying);
        StandIn.waitFor(() -> "已上车".equals(StandIn.text(StandIn.row(list, "尾号：0001"), R.id.state_tv)));
        bottom.performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "当前有乘客未完成订单，是否确认结束?"));
        StandIn.confirmDialog();
        StandIn.waitFor(trip::isFinishing);

        // A trip whose passenger arrived finishes at once.
        int second = publish();
        int arriving = ticket(second, "13900000003");
        StandIn.post(server, "/stub/carpool/pay", "id", "" + arriving);
        Activity trip2 = open(second);
        TextView bottom2 = trip2.findViewById(R.id.bottom_btn);
        StandIn.waitFor(() -> "开始行程".contentEquals(bottom2.getText()));
        bottom2.performClick();
        StandIn.waitFor(() -> "结束行程".contentEquals(bottom2.getText()));
        StandIn.post(server, "/stub/carpool/board", "id", "" + arriving);
        StandIn.post(server, "/stub/carpool/arrive", "id", "" + arriving);
        bottom2.performClick();
        StandIn.waitFor(trip2::isFinishing);

        // A trip not started is cancelled.
        Activity trip3 = open(publish());
        StandIn.waitFor(() -> "开始行程".contentEquals(((TextView) trip3.findViewById(R.id.bottom_btn)).getText()));
        trip3.findViewById(R.id.text_right).performClick();
        StandIn.waitFor(() -> StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定取消订单吗?"));
        StandIn.confirmDialog();
        StandIn.waitFor(trip3::isFinishing);
    }

    @Test
    public void aPassengerCancelDismissedForOneAndConfirmedForAnotherCancelsTheOtherOne() throws Exception {
        int trip = publish();
        ticket(trip, "13900000001");
        ticket(trip, "13900000002");
        StandIn.logIn("13800000000", "secret1");
        Activity screen = open(trip);
        ViewGroup list = screen.findViewById(R.id.user_num_layout);
        StandIn.waitFor(() -> StandIn.row(list, "尾号：0001") != null && StandIn.row(list, "尾号：0002") != null);
        StandIn.row(list, "尾号：0002").findViewById(R.id.tv_cancel).performClick();
        StandIn.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_text).performClick();
        StandIn.row(list, "尾号：0001").findViewById(R.id.tv_cancel).performClick();
        StandIn.confirmDialog();
        StandIn.waitFor(() -> StandIn.row(list, "尾号：0001") == null);

        // Opened again, the trip keeps the passenger whose cancel was dismissed.
        ViewGroup again = open(trip).findViewById(R.id.user_num_layout);
        StandIn.waitFor(() -> StandIn.row(again, "尾号：0002") != null);
        assertNull(StandIn.row(again, "尾号：0001"));
    }

    /** The driver's trip on the line in an hour (the route screens' job, tested elsewhere); returns its id. */
    private int publish() throws Exception {
        String depart = new SimpleDateFormat("yyyy-M-d H:mm", Locale.CHINA).format(new Date(System.currentTimeMillis() + 3_600_000));
        return StandIn.post(server, "/api/Carpool/SetRoute", "conducteur_id", "" + driverId, "line_id", "" + line, "origin", "中央大街",
                "Destination", "哈尔滨站", "spot", "", "seating_count", "3", "DepartTime", depart).get("data").getAsInt();
    }

    /** A passenger buys a seat by the trip's code (awaiting payment); returns the ticket's id. */
    private int ticket(int trip, String phone) throws Exception {
        return StandIn.post(server, "/stub/carpool", "trip_id", "" + trip, "phone", phone).getAsJsonObject("data").get("id").getAsInt();
    }

    /** The trip screen as the work bench's row opens it. */
    private static Activity open(int trip) {
        return Robolectric.buildActivity(FollowMyTripActivity.class, new Intent().putExtra("order_id", "" + trip)).setup().get();
    }
}
