/*
 * Walks a driver's order from going on duty to the wallet against a StandIn server. Setup
 * registers the driver, keeping its IM user as D plus its id, and loads the places; each test
 * first calls onDuty, which fills main and bench. The first test grabs a pushed order, steps the
 * trip screen through pickup, boarding and arrival, confirms the fee, has the server record
 * payment, and checks the bench and the wallet. The other two check that a passenger's cancel
 * before pickup closes the trip, and that grabbing an order a rival driver has already taken is
 * refused.
 */
package net.fenrito.app.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.im.ChatMessageEventImpl;
import net.fenrito.app.main.MainActivity;
import net.fenrito.app.wallet.MyWalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ImHub;
import standin.StandInServer;

/** The driver's main job: on duty on the work bench, a passenger's order, the trip, the fee, the pay, the wallet. */
@RunWith(RobolectricTestRunner.class)
public class TripJobTest {
    private StandInServer server;
    /**
     * D followed by the id the server returned for the driver; the driver's sent IM messages are
     * matched by it.
     */
    private String imUser;
    /**
     * Null until onDuty runs, and every test calls onDuty first.
     */
    private MainActivity main;
    /**
     * The work bench's view inside main; pushed orders and the on-duty button are looked up in it.
     */
    private View bench;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        imUser = "D" + StandIn.driver(server, "13800000000", "secret1");
        StandIn.places(server);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void driverGoesOnDutyGrabsAnOrderDrivesItAndTheWalletShowsHisShare() throws Exception {
        onDuty();
        // On duty, the bench's button offers 结束听单. The tests wait for that same label whenever the
        // bench must be listening again.
        assertEquals("结束听单", ((TextView) bench.findViewById(R.id.start_order_btn)).getText().toString());

        // The order's id is kept so the server can record its payment later.
        int order = callCar();
        View row = StandIn.pushedRow(bench);
        assertEquals("中央大街", ((TextView) row.findViewById(R.id.start_tv)).getText().toString());
        row.findViewById(R.id.get_tv).performClick();
        // Grabbing starts the trip screen from main, and its step button reads 到达乘车地 once the
        // order has loaded.
        Activity trip = StandIn.next(main, OnTheWayActivity.class);
        TextView step = trip.findViewById(R.id.bottom_btn);
        StandIn.waitFor(() -> "到达乘车地".contentEquals(step.getText()));
        assertEquals("李女士", ((TextView) trip.findViewById(R.id.name_tv)).getText().toString());

        // Each tap of the step button moves the trip on. The second and third taps also need a
        // confirm dialog before the label advances or the fee screen opens.
        step.performClick();
        StandIn.waitFor(() -> "乘客已上车".contentEquals(step.getText()));
        step.performClick();
        StandIn.confirmDialog();
        StandIn.waitFor(() -> "到达目的地".contentEquals(step.getText()));
        step.performClick();
        StandIn.confirmDialog();
        Activity fee = StandIn.next(trip, AffirmFeeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the screen asks for the fee after half a second
        TextView money = fee.findViewById(R.id.money_tv);
        // The fare of the order is 8.00, written without a currency sign.
        StandIn.waitFor(() -> "8.00".contentEquals(money.getText()));

        // Confirming with the surcharge field empty goes straight to rating, with the pay-code
        // dialog shown over it.
        fee.findViewById(R.id.bottom_btn).performClick();
        Activity appraise = StandIn.next(fee, AppraiseActivity.class);
        Dialog payCode = StandIn.billDialog();
        // A payment recorded as wechat counts as paid online; the pay-code dialog must then close.
        StandIn.post(server, "/stub/order/pay", "id", "" + order, "way", "wechat");
        StandIn.waitFor(() -> !payCode.isShowing());

        Thread.sleep(1000); // the app drops taps less than a second after the last one
        appraise.findViewById(R.id.bottom_btn).performClick();
        // The rating screen finishes on its button even though no stars were picked.
        StandIn.waitFor(appraise::isFinishing);
        // The order is over: the bench listens for the next one.
        StandIn.waitFor(() -> "结束听单".contentEquals(((TextView) bench.findViewById(R.id.start_order_btn)).getText()));

        // Opened on its own after the trip. The balance is 8.00 − 0.80 = 7.20.
        Activity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.yh_tv);
        // 8.00 paid online, less the platform's 10 %.
        StandIn.waitFor(() -> "￥7.20".contentEquals(balance.getText()));
    }

    @Test
    public void passengerCancelsBeforePickupClosesTheTripAndTheBenchListensAgain() throws Exception {
        onDuty();
        int order = callCar();
        StandIn.pushedRow(bench).findViewById(R.id.get_tv).performClick();
        Activity trip = StandIn.next(main, OnTheWayActivity.class);
        StandIn.waitFor(() -> "到达乘车地".contentEquals(((TextView) trip.findViewById(R.id.bottom_btn)).getText()));
        // While a trip runs, the bench offers 开始听单, so it is not listening; the cancel must switch
        // it back.
        TextView onDuty = bench.findViewById(R.id.start_order_btn);
        assertEquals("开始听单", onDuty.getText().toString());

        // The cancel is made on the server, with a reason, before the driver reaches the pickup.
        StandIn.post(server, "/stub/order/cancel", "id", "" + order, "reason", "不想去了");
        StandIn.waitFor(trip::isFinishing);
        assertEquals("乘客已取消订单", ShadowToast.getTextOfLatestToast());
        StandIn.waitFor(() -> "结束听单".contentEquals(onDuty.getText()));
    }

    @Test
    public void grabOfAnOrderAnotherDriverTookIsRefusedAndTheOrderLeavesTheList() throws Exception {
        onDuty();
        // A second driver, whose IM user id is built the same way as imUser.
        String rival = "D" + StandIn.driver(server, "13800000002", "secret2");
        String time = "" + System.currentTimeMillis();
        // The rival logs into IM directly. extra carries 1.1 and the time, and the token is
        // ChatMessageEventImpl's sign over the rival id and that same time, computed with the test
        // application as context.
        String session = StandIn.post(server, "/im/login", "userId", rival, "extra", "1.1," + time,
                "token", new ChatMessageEventImpl().sign(RuntimeEnvironment.getApplication(), rival + "," + time))
                .getAsJsonObject("data").get("session").getAsString();
        String duty = null; // the rival listens for the same orders as this driver
        // Keeps the content of the last typeu 200 message this driver sent while going on duty; if
        // there was none, duty stays null.
        for (ImHub.Message m : server.im().sent()) {
            duty = m.typeu == 200 && m.from.equals(imUser) ? m.content : duty;
        }
        // Sending that content as the rival, to 0, puts the rival on duty alongside this driver.
        StandIn.post(server, "/im/send", "session", session, "to", "0", "typeu", "200", "content", duty);
        int order = callCar();
        View row = StandIn.pushedRow(bench);

        // The rival's typeu 207 message names the order by orderCallId, which is how the rival
        // takes it here.
        StandIn.post(server, "/im/send", "session", session, "to", "0", "typeu", "207", "content", "{\"orderCallId\":\"" + order + "\"}");
        row.findViewById(R.id.get_tv).performClick(); // before the app has heard that the order is gone
        StandIn.waitFor(() -> "订单已被其他司机抢走".equals(ShadowToast.getTextOfLatestToast()));
        // The refused order is dropped from the list, which leaves it empty, and no trip screen is
        // started.
        assertEquals(0, ((RecyclerView) bench.findViewById(R.id.order_list)).getAdapter().getItemCount());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private int callCar() throws Exception {
        // The id of the order the server created for the passenger's call.
        return StandIn.callCar(server).get("id").getAsInt();
    }

    private boolean sentByDriver(int typeu) {
        return StandIn.sent(server, imUser, typeu);
    }

    /** Logs in through the login screen, opens the work bench and goes on duty at a GPS fix. */
    private void onDuty() {
        main = StandIn.onDuty(server, "13800000000", "secret1");
        // Must follow main, since the bench is found inside it.
        bench = StandIn.bench(main);
    }
}
