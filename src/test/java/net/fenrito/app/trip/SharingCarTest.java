/*
 * Drives the sharing-car screens against a StandInServer in two Robolectric tests. Both log in
 * through logIn so the bench hears bookings over IM; each book call posts a booking, and the bench
 * answers by starting FollowMyTripNineActivity, read back through StandIn.next. The first test
 * walks that screen from a sole booking that is cancelled, through seat changes, a cancel and
 * boarding, to the intent for AffirmFeeNineActivity. The second reaches the destination by posting
 * the screen's steps directly with drive, then builds the fee, surcharge, bill and rating screens
 * by hand from the intents they start, with started skipping trip screens pushed late.
 */
package net.fenrito.app.trip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Arrays;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The sharing car (顺风车): the trip screen from the passengers' bookings to the fee, then the fee, the pay code and the rating. */
@RunWith(RobolectricTestRunner.class)
public class SharingCarTest {
    private StandInServer server;
    private int driverId;
    /**
     * The bench activity; screens the bench starts on booking pushes are taken from it.
     */
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // Sent as driver_id and conducteur_id in the posts and, with "D" in front, used as the IM
        // user name.
        driverId = StandIn.driver(server, "13800000000", "secret1");
        StandIn.places(server);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void driverTakesPassengersAboardChangesSeatsCancelsOneAndArrivesAtTheFee() throws Exception {
        logIn();
        // A trip whose only passenger cancels is cancelled: the screen says so and closes.
        int gone = book("13900000009", 1).get("id").getAsInt();
        Activity first = StandIn.next(main, FollowMyTripNineActivity.class);
        StandIn.waitFor(() -> "到达起点".contentEquals(((TextView) first.findViewById(R.id.bottom_btn)).getText()));
        StandIn.post(server, "/stub/carpool/cancel", "id", "" + gone);
        // The isShowing check keeps an older, already closed dialog from satisfying the wait.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消已订单"));
        ShadowDialog.getLatestDialog().findViewById(R.id.posit_text).performClick();
        StandIn.waitFor(first::isFinishing);

        // Later bookings with the same driver appear on this trip, whose id the fee intent must
        // carry at the end.
        int trip = book("13900000001", 1).get("trip_id").getAsInt();
        Activity nine = StandIn.next(main, FollowMyTripNineActivity.class);
        TextView bottom = nine.findViewById(R.id.bottom_btn);
        ViewGroup list = nine.findViewById(R.id.user_num_layout);
        StandIn.waitFor(() -> "到达起点".contentEquals(bottom.getText()));
        book("13900000002", 1);
        book("13900000003", 1);
        StandIn.waitFor(() -> StandIn.row(list, "尾号：0003") != null);

        // Seats: four for the first passenger leave none for the other two; two fit.
        seats(StandIn.row(list, "尾号：0001"), "4");
        // With four seats (the row later reads 2/4) and the other two passengers holding one each,
        // the first may hold at most 2, so asking for 4 is refused with this toast and 2 is
        // accepted.
        StandIn.waitFor(() -> "座位不足，最多还可乘坐2人".equals(ShadowToast.getTextOfLatestToast()));
        seats(StandIn.row(list, "尾号：0001"), "2");
        StandIn.waitFor(() -> StandIn.row(list, "待开始(2/4人)") != null);

        // The third passenger is cancelled; the others stay.
        StandIn.row(list, "尾号：0003").findViewById(R.id.tv_cancel).performClick();
        StandIn.confirmDialog();
        StandIn.waitFor(() -> StandIn.row(list, "尾号：0003") == null && StandIn.row(list, "尾号：0002") != null);

        StandIn.tap(bottom);
        StandIn.waitFor(() -> "等待乘客上车".contentEquals(bottom.getText()));
        // Tapping a row's state and confirming marks that passenger aboard; the bottom button
        // stays 等待乘客上车 until the second remaining passenger is aboard too.
        StandIn.row(list, "尾号：0001").findViewById(R.id.item_tv_statue).performClick();
        StandIn.confirmDialog();
        StandIn.waitFor(() -> "已上车".equals(StandIn.text(StandIn.row(list, "尾号：0001"), R.id.item_tv_statue)));
        assertEquals("等待乘客上车", bottom.getText().toString());
        StandIn.row(list, "尾号：0002").findViewById(R.id.item_tv_statue).performClick();
        StandIn.confirmDialog();
        StandIn.waitFor(() -> "开始行程".contentEquals(bottom.getText()));
        StandIn.tap(bottom);
        StandIn.waitFor(() -> "到达目的地".contentEquals(bottom.getText()));
        StandIn.tap(bottom);
        StandIn.confirmDialog();
        // Robolectric records started activities without launching them; peek waits for the
        // record, get then consumes it.
        StandIn.waitFor(() -> shadowOf(nine).peekNextStartedActivity() != null);
        Intent fee = shadowOf(nine).getNextStartedActivity();
        assertEquals(AffirmFeeNineActivity.class.getName(), fee.getComponent().getClassName());
        // order_id carries the trip id, not a passenger's order.
        assertEquals("" + trip, fee.getStringExtra("order_id"));
        StandIn.waitFor(nine::isFinishing);
    }

    @Test
    public void feeSplitsTheSurchargeBySeatsOnePassengerPaysByCodeAndOneIsRated() throws Exception {
        logIn();
        // Two seats for the first passenger against one for the second give the 2:1 split checked
        // on the bill.
        JsonObject booked = book("13900000001", 2);
        int trip = booked.get("trip_id").getAsInt();
        int first = booked.get("id").getAsInt();
        int second = book("13900000002", 1).get("id").getAsInt();
        // The trip screen's steps (the other test) up to the destination.
        drive("arriveStartingPoint", trip, 0);
        drive("passengerBoarding", trip, first);
        drive("passengerBoarding", trip, second);
        drive("startTrip", trip, 0);
        drive("arriveDestination", trip, 0);

        // As the trip screen opens the fee screen.
        Activity fee = Robolectric.buildActivity(AffirmFeeNineActivity.class, new Intent().putExtra("order_id", "" + trip).putExtra("appraiseflag", "1"))
                .setup().get();
        ViewGroup feeList = fee.findViewById(R.id.user_num_layout);
        StandIn.waitFor(() -> StandIn.row(feeList, "尾号：0002") != null);
        BigDecimal fare1 = money(StandIn.row(feeList, "尾号：0001"));
        BigDecimal fare2 = money(StandIn.row(feeList, "尾号：0002"));
        ((EditText) fee.findViewById(R.id.fj_ed)).setText("9");
        StandIn.tap(fee.findViewById(R.id.bottom_btn));
        // The fee screen starts its confirmation as an activity; the test builds it from that
        // intent, confirms, then hands its result back to the fee screen with receiveResult.
        Intent ask = started(fee, AffirmFeeSurchargeNineDialogActivity.class);
        Activity confirm = Robolectric.buildActivity(AffirmFeeSurchargeNineDialogActivity.class, ask).setup().get();
        assertEquals("9", ((TextView) confirm.findViewById(R.id.text_money)).getText().toString());
        confirm.findViewById(R.id.posit_text).performClick();
        shadowOf(fee).receiveResult(ask, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());

        // The bill: 9 yuan surcharge shared 2:1 by seats.
        ActivityController<TripDisplayNineActivity> billScreen = Robolectric.buildActivity(TripDisplayNineActivity.class, started(fee, TripDisplayNineActivity.class));
        Activity bill = billScreen.setup().get();
        ViewGroup list = bill.findViewById(R.id.user_num_layout);
        StandIn.waitFor(() -> StandIn.row(list, "尾号：0002") != null);
        // The 9 yuan surcharge split 2:1 by seats adds 6.00 to the first fare and 3.00 to the
        // second.
        assertEquals(fare1.add(new BigDecimal("6.00")), money(StandIn.row(list, "尾号：0001")));
        assertEquals(fare2.add(new BigDecimal("3.00")), money(StandIn.row(list, "尾号：0002")));

        // The second passenger's pay code, then the payment closes it and the row shows it paid.
        assertEquals("待款码", StandIn.text(StandIn.row(list, "尾号：0002"), R.id.tv_modify));
        StandIn.tap(StandIn.row(list, "尾号：0002").findViewById(R.id.tv_modify));
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog code = ShadowDialog.getLatestDialog();
        // toPlainString keeps the row's scale, so "¥ 8.40" must show as 8.40 on the code dialog.
        assertEquals(money(StandIn.row(list, "尾号：0002")).toPlainString(), StandIn.text(code.getWindow().getDecorView(), R.id.tv_order_money));
        // The payment arrives from the server side only; the screen must close the code dialog and
        // update the row on its own.
        StandIn.post(server, "/stub/order/pay", "id", "" + second, "way", "wechat");
        StandIn.waitFor(() -> !code.isShowing() && "已付款".equals(StandIn.text(StandIn.row(list, "尾号：0002"), R.id.tv_modify)));
        assertEquals("待款码", StandIn.text(StandIn.row(list, "尾号：0001"), R.id.tv_modify));

        // The first passenger is rated; back on the bill the row says so.
        StandIn.row(list, "尾号：0001").findViewById(R.id.tv_cancel).performClick();
        Activity rate = StandIn.next(bill, AppraiseNineActivity.class);
        assertEquals("尾号：0001", ((TextView) rate.findViewById(R.id.name_tv)).getText().toString());
        ((CheckBox) rate.findViewById(R.id.cb1)).setChecked(true);
        rate.findViewById(R.id.bottom_btn).performClick();
        StandIn.waitFor(rate::isFinishing);
        // Pausing and resuming the bill stands for coming back from the rating screen, when the
        // rated row should show 已评价.
        billScreen.pause().resume();
        StandIn.waitFor(() -> "已评价".equals(StandIn.text(StandIn.row(list, "尾号：0001"), R.id.tv_cancel)));
        assertEquals("待评价", StandIn.text(StandIn.row(list, "尾号：0002"), R.id.tv_cancel));
    }

    /** Logs in through the login screen and opens the work bench with its IM link up (the bench hears the bookings). */
    private void logIn() {
        main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        StandIn.waitFor(() -> server.im().isOnline("D" + driverId) && LocalSocketProvider.getInstance().isLocalSocketReady());
    }

    /** A passenger books seats with the driver; returns the booking (id = the passenger's order, trip_id). */
    private JsonObject book(String phone, int seats) throws Exception {
        return StandIn.post(server, "/stub/carpool", "driver_id", "" + driverId, "phone", phone, "from", "中央大街", "to", "哈尔滨站",
                "seats", "" + seats).getAsJsonObject("data");
    }

    /** One of the trip screen's steps, as the app sends it (JSON id, conducteur_id, order_id). */
    private void drive(String step, int trip, int passenger) throws Exception {
        // Asserting code 200 makes a refused step fail here rather than in a later screen.
        assertEquals(200, StandIn.post(server, "/prod-application-driver/api/sharingcar/driver/" + step, "id", "" + trip,
                "conducteur_id", "" + driverId, "order_id", "" + passenger).get("code").getAsInt());
    }

    /** The money of a row ("¥ 8.40"). */
    private static BigDecimal money(View row) {
        // "¥ 8.40" becomes 8.40 with scale 2; BigDecimal.equals also compares scale, so the sums
        // checked against it use two decimals too.
        return new BigDecimal(StandIn.text(row, R.id.tv_money).replace("¥", "").trim());
    }

    /**
     * The intent the screen started the given one with. The trip screens the bench opens on the
     * bookings' pushes, which may reach it late, pass by.
     */
    private static Intent started(Activity from, Class<?> screen) {
        StandIn.waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            // A trip screen started late by a booking push is dropped and the wait goes on, unless
            // that screen is the one asked for.
            if (next != null && screen != FollowMyTripNineActivity.class
                    && FollowMyTripNineActivity.class.getName().equals(next.getComponent().getClassName())) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** 修改 on the row, then the seat count chosen in the picker. */
    private static void seats(View row, String count) throws InterruptedException {
        StandIn.tap(row.findViewById(R.id.tv_modify));
        // Running pending work first lets the picker dialog exist before it is fetched as the
        // latest.
        StandIn.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker column = find(picker.getWindow().getDecorView(), NumberPicker.class);
        // The picker's value is set to the position of the wanted label among its displayed
        // values.
        column.setValue(Arrays.asList(column.getDisplayedValues()).indexOf(count));
        StandIn.withText(picker.getWindow().getDecorView(), "确定").performClick();
    }

    /**
     * Depth-first search, the root included, returning the first view of the type or null when
     * none matches.
     */
    private static <T extends View> T find(View in, Class<T> type) {
        if (type.isInstance(in)) {
            return type.cast(in);
        }
        if (in instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) in).getChildCount(); i++) {
                T found = find(((ViewGroup) in).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
