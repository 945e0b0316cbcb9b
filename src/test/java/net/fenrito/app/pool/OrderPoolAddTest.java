/*
 * Tests adding a grabbed pool order to a waiting pooled trip, against a local test server seeded
 * in setup. Setup creates two pool orders for different passengers, priced 25 and 30, and grabs
 * both for the driver. It puts only the first on a trip and keeps that trip's id. The first test
 * goes through the waiting-trips list, the trip screen and the add screen to add the second order,
 * then takes its passenger from boarding to paid. The other two tests cover a tick on the add
 * screen lost on resume, and a fare dialog confirmed after another passenger's dialog was
 * cancelled.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A pooled trip waiting to depart: the waiting trips list, adding a grabbed order to it, one passenger's screen through pay. */
@RunWith(RobolectricTestRunner.class)
public class OrderPoolAddTest {
    /**
     * Path prefix for the order endpoints the tests call directly on the server; each call appends
     * an action name such as mergeTrip or addTrip.
     */
    private static final String ORDER = "/prod-application-driver/jiu/order/";
    private StandInServer server;
    /**
     * The driver id as a string, ready to pass as conducteur_id.
     */
    private String driver;
    /**
     * Ids of the two pool orders. first costs 25 and goes on the trip in setup; second costs 30
     * and is only grabbed.
     */
    private int first;
    private int second;
    /**
     * Id of the trip built from the first order. The add screen and the trip screen are opened
     * with it as order_id.
     */
    private String tripId;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        driver = "" + StandIn.driver(server, "13800000000", "secret1");
        StandIn.places(server);
        first = poolOrder("13900000001", "25");
        second = poolOrder("13900000002", "30");
        // What PoolJobTest does through the pool screens: the driver grabs both and puts the first on a trip.
        StandIn.post(server, ORDER + "crossCityOrderGrabbing", "conducteur_id", driver, "order_id", "" + first);
        StandIn.post(server, ORDER + "crossCityOrderGrabbing", "conducteur_id", driver, "order_id", "" + second);
        // mergeTrip with only the first order leaves the second grabbed but on no trip, and the
        // add screen lists that second order.
        tripId = StandIn.post(server, ORDER + "mergeTrip", "conducteur_id", driver, "order_ids", "" + first)
                .getAsJsonObject("data").get("id").getAsString();
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void aGrabbedOrderJoinsAWaitingTripAndItsPassengerIsDrivenToPay() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        View bench = StandIn.bench(main);
        View waitingButton = bench.findViewById(R.id.tv_pool_daichuxing);
        StandIn.waitFor(() -> waitingButton.getVisibility() == View.VISIBLE);
        waitingButton.performClick();
        Activity waiting = StandIn.next(main, OrderPoolMergeCompleteActivity.class);
        RecyclerView trips = waiting.findViewById(R.id.recycler);
        // The waiting trip is found by 25.00, the first order's price shown with two decimals.
        StandIn.waitFor(() -> StandIn.row(trips, "25.00") != null);
        assertTrue(StandIn.shows(StandIn.row(trips, "25.00"), "起点：中央大街"));
        StandIn.row(trips, "25.00").findViewById(R.id.item_order).performClick();
        // Clicking the row only records the next activity, so OrderPoolTripActivity is built from
        // that intent. Its controller is kept for the pause and resume below.
        StandIn.waitFor(() -> shadowOf(waiting).peekNextStartedActivity() != null);
        ActivityController<OrderPoolTripActivity> tripScreen = Robolectric.buildActivity(OrderPoolTripActivity.class,
                shadowOf(waiting).getNextStartedActivity()).setup();
        Activity trip = tripScreen.get();
        TextView bottom = trip.findViewById(R.id.bottom_btn);
        // This label on bottom_btn shows the trip has loaded and has not started yet.
        StandIn.waitFor(() -> "开始行程".contentEquals(bottom.getText()));

        trip.findViewById(R.id.text_right).performClick();
        StandIn.idle();
        Activity add = StandIn.next(trip, OrderPoolAddOrderActivity.class);
        RecyclerView grabbed = add.findViewById(R.id.recycler);
        // The add screen shows prices with one decimal, so 30.0 names the second order's row.
        StandIn.waitFor(() -> StandIn.row(grabbed, "30.0") != null);
        StandIn.tap(add.findViewById(R.id.rl_next));
        // With nothing ticked, next only shows this toast.
        assertEquals("请选择订单", ShadowToast.getTextOfLatestToast());
        StandIn.tap(StandIn.row(grabbed, "30.0").findViewById(R.id.item_order));
        StandIn.tap(add.findViewById(R.id.rl_next));
        // The add screen finishes once the order has joined. The toast and the server's order list
        // are checked after that.
        StandIn.waitFor(add::isFinishing);
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        // Asks the server directly: mxOrders now holds 2 orders, the first from setup and the
        // second just added.
        assertEquals(2, StandIn.post(server, ORDER + "myItinerary", "id", tripId).getAsJsonObject("data").getAsJsonArray("mxOrders").size());

        tripScreen.pause().resume(); // back from the add screen
        View expand = trip.findViewById(R.id.level_state);
        StandIn.waitFor(() -> expand.getVisibility() == View.VISIBLE);
        // Clicking the expand control lists the passenger rows in user_num_layout.
        expand.performClick();
        ViewGroup passengers = trip.findViewById(R.id.user_num_layout);
        // Picks the added passenger by the row showing 0002, the last digits of phone 13900000002.
        StandIn.row(passengers, "尾号：0002").findViewById(R.id.item_detail).performClick();
        StandIn.waitFor(() -> shadowOf(trip).peekNextStartedActivity() != null);
        ActivityController<OrderPoolPassengerActivity> passengerScreen = Robolectric.buildActivity(OrderPoolPassengerActivity.class,
                shadowOf(trip).getNextStartedActivity()).setup();
        Activity passenger = passengerScreen.get();
        TextView state = passenger.findViewById(R.id.tv_statue);
        StandIn.waitFor(() -> "请确认上车".contentEquals(state.getText()));
        assertEquals("¥ 30.00", ((TextView) passenger.findViewById(R.id.tv_money)).getText().toString());
        // Each tap on tv_statue moves one step. Each wait matches the next label before the next
        // tap, so no tap lands on a state that has not yet been updated.
        state.performClick();
        StandIn.waitFor(() -> "未到达目的地".contentEquals(state.getText()));
        state.performClick();
        StandIn.waitFor(() -> "待确认费用".contentEquals(state.getText()));
        state.performClick();
        StandIn.idle();
        // The fare dialog's reference is kept so the payment-code dialog can be told apart from it
        // later.
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.text_money)).setText("30");
        price.findViewById(R.id.posit_text).performClick();
        StandIn.waitFor(() -> "展示付款码".contentEquals(state.getText()));
        state.performClick();
        // A different dialog that is showing means the payment-code dialog is open, not the fare
        // dialog still.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != price && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("30.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_order_money)).getText().toString());

        // The server marks the second order paid by WeChat. The screen must pick up the change
        // with no tap.
        StandIn.post(server, "/stub/order/pay", "id", "" + second, "way", "wechat");
        StandIn.waitFor(() -> "已付款".contentEquals(state.getText()));

        passengerScreen.pause().stop().destroy(); // closed, it no longer listens for scans
        // Matches by enclosing class, so any inner or anonymous receiver declared in
        // OrderPoolPassengerActivity counts. Receivers of other classes for the same action are
        // not counted.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("net.tcdc.zxing")).stream()
                .noneMatch(r -> r.getClass().getEnclosingClass() == OrderPoolPassengerActivity.class));
    }

    @Test
    public void anOrderTickedBeforeLeavingTheAddScreenIsDroppedWhenItsListComesBackUnticked() throws Exception {
        // Only logs in; the intent that logIn returns is not needed, because no main screen is
        // built.
        StandIn.logIn("13800000000", "secret1");
        // Opens the add screen straight from an intent carrying the trip id as order_id, skipping
        // the trip screen.
        ActivityController<OrderPoolAddOrderActivity> screen = Robolectric.buildActivity(OrderPoolAddOrderActivity.class,
                new Intent().putExtra("order_id", tripId)).setup();
        RecyclerView grabbed = screen.get().findViewById(R.id.recycler);
        StandIn.waitFor(() -> StandIn.row(grabbed, "30.0") != null);
        StandIn.tap(StandIn.row(grabbed, "30.0").findViewById(R.id.item_order));
        screen.pause().resume(); // back in the app: the list is fetched again, its rows unticked
        StandIn.tap(screen.get().findViewById(R.id.rl_next));
        // The toast shows the tick was dropped together with the rows that were fetched again.
        assertEquals("请选择订单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFareGoesToThePassengerWhoseFeeWasTappedAfterAnotherPassengersDialogWasCancelled() throws Exception {
        // Puts the trip, on the server, where the first test's screens take it: second order
        // added, trip started, and each passenger boarded and moved to fee confirmation, first
        // then second.
        StandIn.post(server, ORDER + "addTrip", "conducteur_id", driver, "id", tripId, "order_ids", "" + second);
        StandIn.post(server, ORDER + "startStroke", "conducteur_id", driver, "id", tripId);
        for (int order : new int[]{first, second}) {
            StandIn.post(server, ORDER + "passengersHaveBoarded", "id", tripId, "order_id", "" + order);
            StandIn.post(server, ORDER + "expensesToBeConfirmed", "id", tripId, "order_id", "" + order);
        }
        StandIn.logIn("13800000000", "secret1");
        Activity trip = Robolectric.buildActivity(OrderPoolTripActivity.class, new Intent().putExtra("order_id", tripId)).setup().get();
        View expand = trip.findViewById(R.id.level_state);
        StandIn.waitFor(() -> expand.getVisibility() == View.VISIBLE);
        expand.performClick();
        ViewGroup passengers = trip.findViewById(R.id.user_num_layout);
        // Opens the fare dialog for the first passenger and cancels it, then opens one for the
        // second passenger.
        StandIn.row(passengers, "尾号：0001").findViewById(R.id.tv_statue).performClick();
        StandIn.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_text).performClick();
        StandIn.row(passengers, "尾号：0002").findViewById(R.id.tv_statue).performClick();
        StandIn.idle();
        // The latest dialog is the second passenger's, since it was opened after the cancel.
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.text_money)).setText("30");
        price.findViewById(R.id.posit_text).performClick();
        // The fare for 30 must be confirmed through the dialog opened last; success is judged by
        // the toast.
        StandIn.waitFor(() -> "费用已确认".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Creates a pool order for the given phone and price, from 中央大街 to 哈尔滨站 with business_id 14
     * and business_type_id 8. It returns the order's data.id. Setup calls it after StandIn.places.
     */
    private int poolOrder(String phone, String price) throws Exception {
        return StandIn.post(server, "/stub/order", "phone", phone, "name", "李女士", "from", "中央大街", "to", "哈尔滨站",
                "business_id", "14", "business_type_id", "8", "price", price).getAsJsonObject("data").get("id").getAsInt();
    }
}
