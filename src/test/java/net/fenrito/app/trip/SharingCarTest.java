package net.fenrito.app.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The sharing car (顺风车): the trip screen from the passengers' bookings to the fee, then the fee, the pay code and the rating. */
@RunWith(RobolectricTestRunner.class)
public class SharingCarTest {
    private StandInServer server;
    private int driverId;
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        driverId = StandIn.driver(server, "13800000000", "secret1");
        StandIn.post(server, "/stub/place", "name", "中央大街", "address", "道里区", "city", "哈尔滨市", "lat", "45.7732", "lng", "126.6172");
        StandIn.post(server, "/stub/place", "name", "哈尔滨站", "address", "南岗区", "city", "哈尔滨市", "lat", "45.7607", "lng", "126.6325");
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void driverTakesPassengersAboardChangesSeatsCancelsOneAndArrivesAtTheFee() throws Exception {
        logIn();
        // A trip whose only passenger cancels is cancelled: the screen says so and closes.
        int gone = book("13900000009", 1);
        Activity first = StandIn.next(main, FollowMyTripNineActivity.class);
        StandIn.waitFor(() -> "到达起点".contentEquals(((TextView) first.findViewById(R.id.bottom_btn)).getText()));
        StandIn.post(server, "/stub/carpool/cancel", "id", "" + gone);
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消已订单"));
        ShadowDialog.getLatestDialog().findViewById(R.id.posit_text).performClick();
        StandIn.waitFor(first::isFinishing);

        int trip = StandIn.post(server, "/stub/carpool", "driver_id", "" + driverId, "phone", "13900000001", "from", "中央大街", "to", "哈尔滨站")
                .getAsJsonObject("data").get("trip_id").getAsInt();
        Activity nine = StandIn.next(main, FollowMyTripNineActivity.class);
        TextView bottom = nine.findViewById(R.id.bottom_btn);
        ViewGroup list = nine.findViewById(R.id.user_num_layout);
        StandIn.waitFor(() -> "到达起点".contentEquals(bottom.getText()));
        book("13900000002", 1);
        book("13900000003", 1);
        StandIn.waitFor(() -> row(list, "尾号：0003") != null);

        // Seats: four for the first passenger leave none for the other two; two fit.
        seats(row(list, "尾号：0001"), "4");
        StandIn.waitFor(() -> "座位不足，最多还可乘坐2人".equals(ShadowToast.getTextOfLatestToast()));
        seats(row(list, "尾号：0001"), "2");
        StandIn.waitFor(() -> row(list, "待开始(2/4人)") != null);

        // The third passenger is cancelled; the others stay.
        row(list, "尾号：0003").findViewById(R.id.tv_cancel).performClick();
        confirmDialog();
        StandIn.waitFor(() -> row(list, "尾号：0003") == null && row(list, "尾号：0002") != null);

        tap(bottom);
        StandIn.waitFor(() -> "等待乘客上车".contentEquals(bottom.getText()));
        row(list, "尾号：0001").findViewById(R.id.item_tv_statue).performClick();
        confirmDialog();
        StandIn.waitFor(() -> "已上车".equals(text(row(list, "尾号：0001"), R.id.item_tv_statue)));
        assertEquals("等待乘客上车", bottom.getText().toString());
        row(list, "尾号：0002").findViewById(R.id.item_tv_statue).performClick();
        confirmDialog();
        StandIn.waitFor(() -> "开始行程".contentEquals(bottom.getText()));
        tap(bottom);
        StandIn.waitFor(() -> "到达目的地".contentEquals(bottom.getText()));
        tap(bottom);
        confirmDialog();
        StandIn.waitFor(() -> shadowOf(nine).peekNextStartedActivity() != null);
        Intent fee = shadowOf(nine).getNextStartedActivity();
        assertEquals(AffirmFeeNineActivity.class.getName(), fee.getComponent().getClassName());
        assertEquals("" + trip, fee.getStringExtra("order_id"));
        StandIn.waitFor(nine::isFinishing);
    }

    /** Logs in through the login screen and opens the work bench with its IM link up (the bench hears the bookings). */
    private void logIn() {
        main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        StandIn.waitFor(() -> server.im().isOnline("D" + driverId) && LocalSocketProvider.getInstance().isLocalSocketReady());
    }

    /** A passenger books seats with the driver; returns the passenger's order id. */
    private int book(String phone, int seats) throws Exception {
        return StandIn.post(server, "/stub/carpool", "driver_id", "" + driverId, "phone", phone, "from", "中央大街", "to", "哈尔滨站",
                "seats", "" + seats).getAsJsonObject("data").get("id").getAsInt();
    }

    /** 修改 on the row, then the seat count chosen in the picker. */
    private static void seats(View row, String count) throws InterruptedException {
        tap(row.findViewById(R.id.tv_modify));
        StandIn.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker column = find(picker.getWindow().getDecorView(), NumberPicker.class);
        column.setValue(java.util.Arrays.asList(column.getDisplayedValues()).indexOf(count));
        withText(picker.getWindow().getDecorView(), "确定").performClick();
    }

    /** The row of a list that shows the text, laid out afresh, or null. */
    private static View row(ViewGroup list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIn.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View in, int id) {
        return in == null ? null : ((TextView) in.findViewById(id)).getText().toString();
    }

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

    private static View withText(View in, String text) {
        if (in instanceof TextView && text.contentEquals(((TextView) in).getText())) {
            return in;
        }
        if (in instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) in).getChildCount(); i++) {
                View found = withText(((ViewGroup) in).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The app drops guarded taps less than a second after the last one. */
    private static void tap(View v) throws InterruptedException {
        Thread.sleep(1000);
        v.performClick();
        StandIn.idle();
    }

    private static void confirmDialog() {
        StandIn.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.posit_text).performClick();
    }
}
