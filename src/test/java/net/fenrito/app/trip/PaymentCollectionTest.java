package net.fenrito.app.trip;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Collecting the bill: a taxi's meter fare, refused below the base fare, collected as the company
 * allows for taxis (no cash); the remainder of a prepaid order asked in cash on the rating screen
 * and, while unpaid, again on the bill screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentCollectionTest {
    private StandInServer server;
    private String imUser;
    private MainActivity main;
    private View bench;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        imUser = "D" + StandIn.driver(server, "13800000000", "secret1");
        // The driver's company lets its drivers take cash for 快车 only.
        StandIn.post(server, "/stub/city", "id", "351", "company_id", "1", "offline", "1");
        StandIn.places(server);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void aTaxiMeterFareBelowTheBaseFareIsRefusedAndThePrepaidRemainderIsAskedInCash() throws Exception {
        onDuty();
        // 的士: the meter fare may not be below the base fare; the company takes no cash for taxis.
        int order = callCar("7", "0");
        AffirmFeeActivity fee = feeScreen();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.text_money) != null);
        Dialog meter = ShadowDialog.getLatestDialog();
        ((EditText) meter.findViewById(R.id.text_money)).setText("5");
        meter.findViewById(R.id.send_btn).performClick();
        assertEquals("金额不得小于8.00", ShadowToast.getTextOfLatestToast());
        ((EditText) meter.findViewById(R.id.text_money)).setText("12.50");
        meter.findViewById(R.id.send_btn).performClick();
        AppraiseActivity appraise = StandIn.next(fee, AppraiseActivity.class);
        Dialog taxiBill = StandIn.billDialog();
        assertEquals("12.5", StandIn.text(taxiBill, R.id.tv_order_money));
        assertEquals(View.GONE, taxiBill.findViewById(R.id.pay_xia).getVisibility());
        assertEquals(View.VISIBLE, taxiBill.findViewById(R.id.pay_wx).getVisibility());
        StandIn.post(server, "/stub/order/pay", "id", "" + order, "money", "12.50", "way", "wechat");
        StandIn.waitFor(() -> !taxiBill.isShowing());
        rate(appraise);
        StandIn.waitFor(() -> "结束听单".contentEquals(((TextView) bench.findViewById(R.id.start_order_btn)).getText()));

        // 快车 with 3.00 of the 8.00 fare prepaid: the remainder, 5.00, is asked in cash.
        order = callCar("1", "3");
        fee = feeScreen();
        assertEquals("预付金额：3.00元", ((TextView) fee.findViewById(R.id.yu_money_tv)).getText().toString());
        TextView money = fee.findViewById(R.id.money_tv);
        StandIn.waitFor(() -> "8.00".contentEquals(money.getText()));
        fee.findViewById(R.id.bottom_btn).performClick();
        appraise = StandIn.next(fee, AppraiseActivity.class);
        Dialog bill = StandIn.billDialog();
        assertEquals("预付金额：3.00 元", StandIn.text(bill, R.id.tv_order_yu_fu));
        assertEquals("待付金额：5.00 元", StandIn.text(bill, R.id.tv_order_final));
        Thread.sleep(1000); // the app drops taps less than a second after the last one
        bill.findViewById(R.id.pay_xia).performClick();
        StandIn.waitFor(() -> !bill.isShowing());
        rate(appraise);

        // The passenger has not paid yet: on the unpaid order in the driver's trips the bill asks the remainder again.
        MyTripActivity trips = Robolectric.buildActivity(MyTripActivity.class).setup().get();
        RecyclerView list = trips.findViewById(R.id.trip_list);
        StandIn.waitFor(() -> StandIn.row(list, "待付款 >") != null);
        StandIn.row(list, "待付款 >").performClick();
        TripDisplayActivity display = StandIn.next(trips, TripDisplayActivity.class);
        assertEquals("预付金额：3.00元", ((TextView) display.findViewById(R.id.yu_money_tv)).getText().toString());
        StandIn.waitFor(() -> cashOffered(display)); // the company's answer (paymentbtn) is in
        Thread.sleep(1000); // the app drops taps less than a second after the last one
        display.findViewById(R.id.tv_zxing).performClick();
        Dialog again = StandIn.billDialog();
        assertEquals("待付金额：5.00 元", StandIn.text(again, R.id.tv_order_final));
        Thread.sleep(1000);
        again.findViewById(R.id.pay_xia).performClick();
        StandIn.waitFor(display::isFinishing);
        assertEquals(200, StandIn.post(server, "/stub/order/pay", "id", "" + order, "money", "5.00", "way", "cash").get("code").getAsInt());
    }

    private int callCar(String business, String prepay) throws Exception {
        return StandIn.callCar(server, "business_id", business, "prepay", prepay).get("id").getAsInt();
    }

    /** Grabs the pushed order and drives it to the destination; returns the fee screen, its fee asked for. */
    private AffirmFeeActivity feeScreen() {
        RecyclerView list = bench.findViewById(R.id.order_list);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        StandIn.row(list, "中央大街").findViewById(R.id.get_tv).performClick();
        Activity trip = StandIn.next(main, OnTheWayActivity.class);
        TextView step = trip.findViewById(R.id.bottom_btn);
        StandIn.waitFor(() -> "到达乘车地".contentEquals(step.getText()));
        step.performClick();
        StandIn.waitFor(() -> "乘客已上车".contentEquals(step.getText()));
        step.performClick();
        StandIn.confirmDialog();
        StandIn.waitFor(() -> "到达目的地".contentEquals(step.getText()));
        step.performClick();
        StandIn.confirmDialog();
        AffirmFeeActivity fee = StandIn.next(trip, AffirmFeeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the screen asks for the fee after half a second
        return fee;
    }

    /** Rates the passenger, which closes the rating screen. */
    private static void rate(AppraiseActivity appraise) throws InterruptedException {
        Thread.sleep(1000); // the app drops taps less than a second after the last one
        appraise.findViewById(R.id.bottom_btn).performClick();
        StandIn.waitFor(appraise::isFinishing);
    }

    /** Whether the bill screen has learnt that the company lets its drivers take cash. */
    private static boolean cashOffered(TripDisplayActivity display) {
        try {
            Field offline = TripDisplayActivity.class.getDeclaredField("zxing_pay_flag");
            offline.setAccessible(true);
            return offline.getBoolean(display);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the login screen, opens the work bench and goes on duty at a GPS fix. */
    private void onDuty() {
        main = StandIn.onDuty(server, "13800000000", "secret1");
        bench = StandIn.bench(main);
    }
}
