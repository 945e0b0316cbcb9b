/*
 * Covers what happens to a single order after the driver grabs it, against a StandIn server set up
 * as in the job test. The helpers chain into one path: onDuty fills main and bench, callCar makes
 * an order, grab takes the pushed row to the trip screen, and toFee steps that screen to a fee
 * screen with its fare loaded. The tests then check the waiting fee, the surcharge dialog and
 * bargained prices, the rating, both kinds of cancel through the cancel page's script interface,
 * and the trip history and bill. show reads an order back from the server, so its stored status,
 * money and rating can be compared with the screens.
 */
package net.fenrito.app.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.Duration;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.main.MainActivity;
import net.fenrito.app.monthcard.CancelOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The steps of a single-order trip after the grab: waiting fee, fee confirmation, rating, the driver's cancel, history and bill. */
@RunWith(RobolectricTestRunner.class)
public class TripStepsTest {
    private StandInServer server;
    /**
     * D plus the driver's id; the driver's cancel message to the passenger is looked for under it.
     */
    private String imUser;
    /**
     * Set by onDuty; grab takes the trip screen from it.
     */
    private MainActivity main;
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
    public void waitingAtThePickupShowsTheServersWaitingTimeAndFee() throws Exception {
        onDuty();
        int order = callCar();
        OnTheWayActivity trip = grab();
        TextView step = trip.findViewById(R.id.bottom_btn);
        // The first tap marks arrival at the pickup, and the waiting row must then be visible.
        step.performClick();
        StandIn.waitFor(() -> "乘客已上车".contentEquals(step.getText()));
        TextView waited = trip.findViewById(R.id.wait_tv);
        TextView charge = trip.findViewById(R.id.wait_btn);
        assertEquals(View.VISIBLE, trip.findViewById(R.id.wait_layout).getVisibility());
        // Right after arrival, the server reports no waiting time and no fee.
        StandIn.waitFor(() -> "已等待0分钟，等待费0.00元".contentEquals(waited.getText()));
        assertEquals("开始计算等待费", charge.getText().toString());

        // The passenger is 3 minutes late: the screen asks again every 30 s; no fee before charging starts.
        StandIn.post(server, "/stub/order/wait", "id", "" + order, "minutes", "3");
        // Advancing the main looper by 30 s brings the next ask for the waiting time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        StandIn.waitFor(() -> "已等待3分钟，等待费0.00元".contentEquals(waited.getText()));

        charge.performClick();
        StandIn.waitFor(() -> "等待费计费中".contentEquals(charge.getText()));
        assertFalse(charge.isEnabled());
        // Four more minutes after charging began: 3 + 4 = 7 minutes waited, but only the 4 after
        // the tap are billed.
        StandIn.post(server, "/stub/order/wait", "id", "" + order, "minutes", "4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // 4 charged minutes at 0.50 a minute.
        StandIn.waitFor(() -> "已等待7分钟，等待费2.00元".contentEquals(waited.getText()));
    }

    @Test
    public void feeConfirmationAddsAConfirmedSurchargeAndABargainedOrderBillsTheDriversPrice() throws Exception {
        onDuty();
        int order = callCar();
        AffirmFeeActivity fee = toFee(grab());
        TextView money = fee.findViewById(R.id.money_tv);
        ((EditText) fee.findViewById(R.id.fj_ed)).setText("5");
        // A surcharge of 5 on the 8.00 fare opens the surcharge dialog, which shows the amount as
        // typed.
        fee.findViewById(R.id.bottom_btn).performClick();
        StandIn.idle();
        AffirmFeeSurchargeDialogActivity surcharge = StandIn.next(fee, AffirmFeeSurchargeDialogActivity.class);
        assertEquals("5", ((TextView) surcharge.findViewById(R.id.text_money)).getText().toString());
        surcharge.findViewById(R.id.cancel_text).performClick();
        assertTrue(surcharge.isFinishing());
        // The dialog's cancel result reaches the fee screen through receiveResult, which calls the
        // screen's result handling as the system would.
        shadowOf(fee).receiveResult(surcharge.getIntent(), Activity.RESULT_CANCELED, null);
        StandIn.idle();
        // Cancelled: the fare stands and nothing was confirmed.
        assertFalse(fee.isFinishing());
        assertEquals("8.00", money.getText().toString());
        // The stored status is still 11, the value the order has on the fee screen before
        // confirmation.
        assertEquals(11, show(order).get("status").getAsInt());

        Thread.sleep(1000); // the app drops taps less than a second after the last one
        fee.findViewById(R.id.bottom_btn).performClick();
        StandIn.idle();
        surcharge = StandIn.next(fee, AffirmFeeSurchargeDialogActivity.class);
        // The same one-second gap is needed before the dialog's confirm tap.
        Thread.sleep(1000);
        surcharge.findViewById(R.id.posit_text).performClick();
        assertTrue(surcharge.isFinishing());
        // This time the dialog's own result code and intent are passed on, and the fee screen
        // moves to rating.
        shadowOf(fee).receiveResult(surcharge.getIntent(), shadowOf(surcharge).getResultCode(), shadowOf(surcharge).getResultIntent());
        AppraiseActivity appraise = StandIn.next(fee, AppraiseActivity.class);
        // 8.00 fare + 5 surcharge = 13.0. It is handed to the rating screen as money_money and
        // stored as 13.00, with status 7.
        assertEquals(13.0, appraise.getIntent().getDoubleExtra("money_money", 0), 0.001);
        JsonObject billed = show(order);
        assertEquals(7, billed.get("status").getAsInt());
        assertEquals("13.00", billed.get("money").getAsString());

        // The passenger pays; the driver leaves the rating screen and listens again.
        StandIn.billDialog();
        StandIn.post(server, "/stub/order/pay", "id", "" + order, "way", "wechat");
        // Leaving rating by the back arrow, without rating, is enough for the bench to listen
        // again.
        appraise.findViewById(R.id.head_img_left).performClick();
        StandIn.waitFor(() -> "结束听单".contentEquals(((TextView) bench.findViewById(R.id.start_order_btn)).getText()));

        // A bargained order: the driver names his price when grabbing; 0 is refused.
        int bargained = callCar("bargain", "1");
        // On a bargained call, the grab asks for the driver's price in a dialog before the trip
        // screen opens.
        StandIn.pushedRow(bench).findViewById(R.id.get_tv).performClick();
        StandIn.idle();
        Dialog price = ShadowDialog.getLatestDialog();
        EditText priceField = price.findViewById(R.id.text_money);
        priceField.setText("0");
        // A price of 0 is refused with a toast, and the dialog stays up for another try.
        price.findViewById(R.id.posit_text).performClick();
        assertEquals("请输入正确金额", ShadowToast.getTextOfLatestToast());
        assertTrue(price.isShowing());
        priceField.setText("25");
        price.findViewById(R.id.posit_text).performClick();
        assertFalse(price.isShowing());
        OnTheWayActivity trip = StandIn.next(main, OnTheWayActivity.class);
        StandIn.waitFor(() -> "到达乘车地".contentEquals(((TextView) trip.findViewById(R.id.bottom_btn)).getText()));
        fee = toFee(trip);
        TextView bargainFare = fee.findViewById(R.id.tv_bargain);
        // The fee screen shows the bargained price with two decimals and 元, and the surcharge
        // field is gone, so nothing can be added to 25.
        assertEquals("25.00元", bargainFare.getText().toString());
        assertEquals(View.GONE, fee.findViewById(R.id.fj_ed).getVisibility());
        Thread.sleep(1000);
        fee.findViewById(R.id.bottom_btn).performClick();
        appraise = StandIn.next(fee, AppraiseActivity.class);
        assertEquals(25.0, appraise.getIntent().getDoubleExtra("money_money", 0), 0.001);
        // The server stores the driver's price as the order's money.
        assertEquals("25.00", show(bargained).get("money").getAsString());
    }

    @Test
    public void aZeroSurchargeWrittenWithAPointConfirmsTheFare() throws Exception {
        onDuty();
        int order = callCar();
        AffirmFeeActivity fee = toFee(grab());
        ((EditText) fee.findViewById(R.id.fj_ed)).setText("0.0");
        // Unlike the 5 in the other test, 0.0 counts as no surcharge. No dialog opens, rating
        // follows directly with the plain 8.00 fare, and the order reaches status 7.
        fee.findViewById(R.id.bottom_btn).performClick();
        AppraiseActivity appraise = StandIn.next(fee, AppraiseActivity.class);
        assertEquals(8.0, appraise.getIntent().getDoubleExtra("money_money", 0), 0.001);
        assertEquals(7, show(order).get("status").getAsInt());
    }

    @Test
    public void driverRatesThePassengerOnceThePaidPushArrivesAndTheBenchListensAgain() throws Exception {
        onDuty();
        int order = callCar();
        AffirmFeeActivity fee = toFee(grab());
        fee.findViewById(R.id.bottom_btn).performClick();
        AppraiseActivity appraise = StandIn.next(fee, AppraiseActivity.class);
        Dialog payCode = StandIn.billDialog();
        // Payment is recorded as cash here, and the pay-code dialog must still close.
        StandIn.post(server, "/stub/order/pay", "id", "" + order, "way", "cash");
        StandIn.waitFor(() -> !payCode.isShowing());

        View stars = appraise.findViewById(R.id.ratingbar1);
        long now = SystemClock.uptimeMillis();
        // A tap at x 100, y 10 on the rating bar; down and up share one timestamp, so they form a
        // single tap.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0)); // the third star
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 10, 0));
        // Ticking the first and third tags is stored as item 1,3, with a trailing comma.
        appraise.findViewById(R.id.cb1).performClick();
        appraise.findViewById(R.id.cb3).performClick();
        ((EditText) appraise.findViewById(R.id.mark_ed)).setText("上车很准时");
        Thread.sleep(1000); // the app drops taps less than a second after the last one
        appraise.findViewById(R.id.bottom_btn).performClick();
        StandIn.waitFor(appraise::isFinishing);

        JsonObject rated = show(order);
        // Rating moves the order to status 8 and stores the star count, tags and remark as
        // entered.
        assertEquals(8, rated.get("status").getAsInt());
        assertEquals(3, rated.get("star").getAsInt());
        assertEquals("1,3,", rated.get("item").getAsString());
        assertEquals("上车很准时", rated.get("mark").getAsString());
        StandIn.waitFor(() -> "结束听单".contentEquals(((TextView) bench.findViewById(R.id.start_order_btn)).getText()));
    }

    @Test
    public void driverCancelsThroughTheCancelPageForBothKindsOfCancel() throws Exception {
        onDuty();
        TextView listening = bench.findViewById(R.id.start_order_btn);
        int first = callCar();
        OnTheWayActivity trip = grab();
        // The page is opened from the trip screen and must carry this order's id.
        CancelOrderActivity cancel = cancelPage(trip, first);
        Thread.sleep(1000); // the page's calls are dropped less than a second after the last one
        // Calls the page's script interface directly, as the page's script would, with kind 1 and
        // a reason.
        pageCalls(cancel).cancalOrder("1", "乘客联系不上");
        StandIn.waitFor(trip::isFinishing);
        // Both kinds leave the order at status 5; this kind also stores the reason.
        assertEquals(5, show(first).get("status").getAsInt());
        assertEquals("乘客联系不上", show(first).get("cancel_reason").getAsString());
        assertTrue(cancel.isFinishing());
        // The cancel page finishes and opens the trip list.
        assertEquals(MyTripActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
        StandIn.waitFor(() -> "结束听单".contentEquals(listening.getText()));

        // The page's other kind of cancel (a booking) cancels the order without a reason and tells the passenger.
        int second = callCar();
        OnTheWayActivity secondTrip = grab();
        cancel = cancelPage(secondTrip, second);
        Thread.sleep(1000); // the page's calls are dropped less than a second after the last one
        // Kind 2, with an empty reason.
        pageCalls(cancel).cancalOrder("2", "");
        StandIn.waitFor(secondTrip::isFinishing);
        assertEquals(5, show(second).get("status").getAsInt());
        // This kind also sends a typeu 9999 message from the driver's IM user.
        StandIn.waitFor(() -> StandIn.sent(server, imUser, 9999)); // 司机端取消, to the passenger
        assertEquals(MyTripActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tripHistoryListsNewestFirstRefreshesOnTheBroadcastAndOpensTheBillOrTheTrip() throws Exception {
        onDuty();
        int paid = callCar();
        AffirmFeeActivity fee = toFee(grab());
        fee.findViewById(R.id.bottom_btn).performClick();
        AppraiseActivity appraise = StandIn.next(fee, AppraiseActivity.class);
        StandIn.billDialog();
        StandIn.post(server, "/stub/order/pay", "id", "" + paid, "way", "wechat");
        appraise.findViewById(R.id.head_img_left).performClick();
        StandIn.waitFor(() -> "结束听单".contentEquals(((TextView) bench.findViewById(R.id.start_order_btn)).getText()));

        MyTripActivity history = Robolectric.buildActivity(MyTripActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.trip_list);
        // The paid order's row is found by its status text 已付款 >.
        StandIn.waitFor(() -> StandIn.row(list, "已付款 >") != null);
        View paidRow = StandIn.row(list, "已付款 >");
        assertTrue(StandIn.shows(paidRow, "￥ 8.00"));
        // Paid by wechat, the row shows 线上付款.
        assertTrue(StandIn.shows(paidRow, "线上付款"));
        paidRow.performClick();
        TripDisplayActivity bill = StandIn.next(history, TripDisplayActivity.class);
        assertEquals("中央大街", ((TextView) bill.findViewById(R.id.start_tv)).getText().toString());
        assertEquals("哈尔滨站", ((TextView) bill.findViewById(R.id.end_tv)).getText().toString());
        assertEquals("李女士", ((TextView) bill.findViewById(R.id.name_tv)).getText().toString());
        // The detail link opens popWindow, whose total and starting fare both read 8.00 for this
        // order.
        bill.findViewById(R.id.detail_tv).performClick();
        StandIn.idle();
        assertNotNull(bill.popWindow);
        assertTrue(bill.popWindow.isShowing());
        assertEquals("8.00", ((TextView) bill.popWindow.getContentView().findViewById(R.id.tv_money)).getText().toString());
        assertEquals("8.00元", ((TextView) bill.popWindow.getContentView().findViewById(R.id.tv_starting_money)).getText().toString());
        bill.popWindow.dismiss();

        // A newer order is taken meanwhile; leaving the bill tells the history to reload.
        int running = callCar();
        // The order is grabbed from the bench only; the test waits for the server to store status
        // 2 rather than for the trip screen.
        StandIn.pushedRow(bench).findViewById(R.id.get_tv).performClick();
        StandIn.waitFor(() -> show(running).get("status").getAsInt() == 2);
        bill.findViewById(R.id.head_img_left).performClick();
        // Two rows, newest first: the running 待接驾 order on top and the paid one under it.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        View top = StandIn.row(list, "待接驾 >");
        assertEquals(list.getChildAt(0), top);
        assertEquals(list.getChildAt(1), StandIn.row(list, "已付款 >"));

        top.performClick();
        // The tap starts the trip screen with an OnTheWayActivityIntentExtraEntity, stored under
        // its class's simple name and carrying the running order's id.
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(OnTheWayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("" + running, ((OnTheWayActivity.OnTheWayActivityIntentExtraEntity) open.getSerializableExtra(
                OnTheWayActivity.OnTheWayActivityIntentExtraEntity.class.getSimpleName())).getOrderId());
        // Built from that same intent, the trip screen loads the order back to its pickup step.
        OnTheWayActivity trip = Robolectric.buildActivity(OnTheWayActivity.class, open).setup().get();
        StandIn.waitFor(() -> "到达乘车地".contentEquals(((TextView) trip.findViewById(R.id.bottom_btn)).getText()));
    }

    private int callCar(String... more) throws Exception {
        // Extra name and value pairs, such as bargain 1, are passed through to StandIn.callCar.
        return StandIn.callCar(server, more).get("id").getAsInt();
    }

    private JsonObject show(int order) {
        try {
            // Wrapping IOException in AssertionError lets show be called without a checked
            // exception, including inside a wait condition.
            return StandIn.post(server, "/stub/order/show", "id", "" + order).getAsJsonObject("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Grabs the pushed order; the trip screen the bench opens, on its way to the pickup. */
    private OnTheWayActivity grab() {
        // Needs onDuty and a pushed order; the row tapped is whatever StandIn.pushedRow returns.
        StandIn.pushedRow(bench).findViewById(R.id.get_tv).performClick();
        OnTheWayActivity trip = StandIn.next(main, OnTheWayActivity.class);
        StandIn.waitFor(() -> "到达乘车地".contentEquals(((TextView) trip.findViewById(R.id.bottom_btn)).getText()));
        return trip;
    }

    /** At the pickup, the passenger on board, at the destination: the fee screen with the fare loaded. */
    private AffirmFeeActivity toFee(OnTheWayActivity trip) {
        TextView step = trip.findViewById(R.id.bottom_btn);
        // Arrival, then boarding with a confirm dialog, then destination with a confirm dialog,
        // which opens the fee screen.
        step.performClick();
        StandIn.waitFor(() -> "乘客已上车".contentEquals(step.getText()));
        step.performClick();
        StandIn.confirmDialog();
        StandIn.waitFor(() -> "到达目的地".contentEquals(step.getText()));
        step.performClick();
        StandIn.confirmDialog();
        AffirmFeeActivity fee = StandIn.next(trip, AffirmFeeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the screen asks for the fee after half a second
        // An enabled fee button is taken as the sign that the fare has loaded.
        StandIn.waitFor(() -> fee.findViewById(R.id.bottom_btn).isEnabled());
        return fee;
    }

    /** 取消订单 on the trip screen opens the cancel page for this order. */
    private static CancelOrderActivity cancelPage(OnTheWayActivity trip, int order) {
        TextView cancel = trip.findViewById(R.id.text_right);
        // The cancel entry must be visible and labelled 取消订单 before it is tapped.
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals("取消订单", cancel.getText().toString());
        cancel.performClick();
        CancelOrderActivity page = StandIn.next(trip, CancelOrderActivity.class);
        assertEquals("" + order, page.getId());
        return page;
    }

    /** What the cancel page's script calls as window.Android. */
    private static CancelOrderActivity.MyJavascriptInterface pageCalls(CancelOrderActivity page) {
        WebView web = page.findViewById(R.id.webview);
        // The object the WebView holds under the name Android, cast to the page's interface type.
        return (CancelOrderActivity.MyJavascriptInterface) shadowOf(web).getJavascriptInterface("Android");
    }

    /** Logs in through the login screen, opens the work bench and goes on duty at a GPS fix. */
    private void onDuty() {
        main = StandIn.onDuty(server, "13800000000", "secret1");
        // Must follow main, since the bench is looked up inside it.
        bench = StandIn.bench(main);
    }
}
