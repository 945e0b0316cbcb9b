/*
 * Three Robolectric tests run the pool screens against a local test server. Setup starts that
 * server with a registered driver and places. The first test grabs an order on OrderPoolActivity
 * and merges it on OrderPoolStateActivity. It then steps the single passenger on
 * OrderPoolTripActivity through boarding, arrival, fare and payment before ending the trip. The
 * second test grabs and merges two orders and checks the IM messages the server recorded once one
 * passenger arrives; the third checks a tick lost when the merge screen resumes. row measures and
 * lays out a list before reading its first child, and most list checks go through it.
 */
package net.fenrito.app.pool;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.main.MainActivity;
import net.fenrito.app.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.ImHub;
import standin.StandInServer;

/** The order pool: grab a cross-city pool order, put it on a pooled trip, drive it, collect the fare, end the trip. */
@RunWith(RobolectricTestRunner.class)
public class PoolJobTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        StandIn.driver(server, "13800000000", "secret1");
        StandIn.places(server);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void driverGrabsAPoolOrderMergesItIntoATripAndEndsItOnceThePassengerPaid() throws Exception {
        // The returned object's id names the order. Price 30 is what the pool row and the payment
        // dialog must show as 30.00.
        int order = StandIn.callCar(server, "business_id", "14", "business_type_id", "8", "price", "30").get("id").getAsInt();
        MainActivity main = bench();
        View bench = StandIn.bench(main);
        bench.findViewById(R.id.near_order).performClick();
        Activity pool = StandIn.next(main, OrderPoolActivity.class);
        TextView count = pool.findViewById(R.id.tv_count);
        // The counter goes from 0/1 to 1/0 after a grab: the first number rises and the second
        // falls by one per grab. With two orders it reads 0/2, 1/1, then 2/0.
        StandIn.waitFor(() -> "0/1".contentEquals(count.getText()) && "30.00".equals(StandIn.text(row(pool.findViewById(R.id.recycler)), R.id.item_tv_price)));
        StandIn.tap(row(pool.findViewById(R.id.recycler)).findViewById(R.id.item_bt_qiang));
        StandIn.waitFor(() -> "1/0".contentEquals(count.getText()));
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());

        pool.findViewById(R.id.ll_order_statue).performClick();
        Activity grabbed = StandIn.next(pool, OrderPoolStateActivity.class);
        // Waits until the first row's item_tv_qi has text, which shows the grabbed list has
        // loaded.
        StandIn.waitFor(() -> StandIn.text(row(grabbed.findViewById(R.id.recycler)), R.id.item_tv_qi) != null);
        StandIn.tap(row(grabbed.findViewById(R.id.recycler)).findViewById(R.id.item_order));
        assertEquals("已选择1人", StandIn.text(grabbed.getWindow().getDecorView(), R.id.tv_choose));
        // Next is tapped only after the counter reads 已选择1人, so the trip is made from the ticked
        // order.
        StandIn.tap(grabbed.findViewById(R.id.rl_next));
        Activity trip = StandIn.next(grabbed, OrderPoolTripActivity.class);

        TextView bottom = trip.findViewById(R.id.bottom_btn);
        StandIn.waitFor(() -> "开始行程".contentEquals(bottom.getText()));
        StandIn.tap(bottom);
        // confirmDialog follows each tap that is answered through a dialog before the next wait.
        StandIn.confirmDialog();
        ViewGroup passengers = trip.findViewById(R.id.user_num_layout);
        // Both the bottom label and the passenger's state change once the trip starts, and both
        // are awaited.
        StandIn.waitFor(() -> "结束行程".contentEquals(bottom.getText()) && "请确认上车".equals(StandIn.text(row(passengers), R.id.tv_statue)));
        row(passengers).findViewById(R.id.tv_statue).performClick();
        StandIn.confirmDialog();
        StandIn.waitFor(() -> "未到达目的地".equals(StandIn.text(row(passengers), R.id.tv_statue)));
        row(passengers).findViewById(R.id.tv_statue).performClick();
        StandIn.confirmDialog();
        StandIn.waitFor(() -> "待确认费用".equals(StandIn.text(row(passengers), R.id.tv_statue)));
        row(passengers).findViewById(R.id.tv_statue).performClick();
        StandIn.idle();
        // Kept so the payment-code dialog can be told apart from the fare dialog.
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.text_money)).setText("30");
        price.findViewById(R.id.posit_text).performClick();
        StandIn.waitFor(() -> "展示付款码".equals(StandIn.text(row(passengers), R.id.tv_statue)));
        row(passengers).findViewById(R.id.tv_statue).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != price && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("30.00", StandIn.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_order_money));

        // Marks the order paid on the server. The passenger state must change to paid with no tap.
        StandIn.post(server, "/stub/order/pay", "id", "" + order, "way", "wechat");
        StandIn.waitFor(() -> "已付款".equals(StandIn.text(row(passengers), R.id.tv_statue)));
        // The trip is ended only after the paid state shows.
        StandIn.tap(bottom);
        StandIn.confirmDialog();
        // The trip screen finishes when ending succeeds; the toast is checked after that.
        StandIn.waitFor(trip::isFinishing);
        assertEquals("结束成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theArrivalNoticeOfAMergedTripGoesToThePassengerWhoArrived() throws Exception {
        int first = StandIn.callCar(server, "business_id", "14", "business_type_id", "8", "price", "30").get("id").getAsInt();
        // A second order for another phone, ending 0002, with the same route and price, created
        // directly on the server.
        int second = StandIn.post(server, "/stub/order", "phone", "13900000002", "name", "王先生", "from", "中央大街", "to", "哈尔滨站",
                "business_id", "14", "business_type_id", "8", "price", "30").getAsJsonObject("data").get("id").getAsInt();
        MainActivity main = bench();
        View bench = StandIn.bench(main);
        bench.findViewById(R.id.near_order).performClick();
        Activity pool = StandIn.next(main, OrderPoolActivity.class);
        TextView count = pool.findViewById(R.id.tv_count);
        ViewGroup waiting = pool.findViewById(R.id.recycler);
        // row(waiting) != waiting rules out an empty list, because row then returns the list
        // itself. The child count confirms both rows are laid out.
        StandIn.waitFor(() -> "0/2".contentEquals(count.getText()) && row(waiting) != waiting && waiting.getChildCount() == 2);
        StandIn.tap(row(waiting).findViewById(R.id.item_bt_qiang));
        // Each grab takes the first row. After the first grab one row is left, so the second tap
        // grabs the other order.
        StandIn.waitFor(() -> "1/1".contentEquals(count.getText()) && row(waiting) != waiting && waiting.getChildCount() == 1);
        StandIn.tap(row(waiting).findViewById(R.id.item_bt_qiang));
        StandIn.waitFor(() -> "2/0".contentEquals(count.getText()));

        pool.findViewById(R.id.ll_order_statue).performClick();
        Activity grabbed = StandIn.next(pool, OrderPoolStateActivity.class);
        ViewGroup orders = grabbed.findViewById(R.id.recycler);
        StandIn.waitFor(() -> row(orders) != orders && orders.getChildCount() == 2);
        // Both rows are ticked by index, so the trip is made with two passengers.
        StandIn.tap(orders.getChildAt(0).findViewById(R.id.item_order));
        StandIn.tap(orders.getChildAt(1).findViewById(R.id.item_order));
        assertEquals("已选择2人", StandIn.text(grabbed.getWindow().getDecorView(), R.id.tv_choose));
        StandIn.tap(grabbed.findViewById(R.id.rl_next));
        Activity trip = StandIn.next(grabbed, OrderPoolTripActivity.class);

        TextView bottom = trip.findViewById(R.id.bottom_btn);
        StandIn.waitFor(() -> "开始行程".contentEquals(bottom.getText()));
        StandIn.tap(bottom);
        StandIn.confirmDialog();
        ViewGroup passengers = trip.findViewById(R.id.user_num_layout);
        StandIn.waitFor(() -> "请确认上车".equals(StandIn.text(row(passengers), R.id.tv_statue)));
        // Which order arrives depends on which passenger is listed first. A first row showing
        // 尾号：0001 is taken as the first order, and any other as the second.
        int arrives = "尾号：0001".equals(StandIn.text(row(passengers), R.id.name_tv)) ? first : second;
        row(passengers).findViewById(R.id.tv_statue).performClick();
        StandIn.confirmDialog();
        StandIn.waitFor(() -> "未到达目的地".equals(StandIn.text(row(passengers), R.id.tv_statue)));
        row(passengers).findViewById(R.id.tv_statue).performClick();
        StandIn.confirmDialog();
        StandIn.waitFor(() -> "待确认费用".equals(StandIn.text(row(passengers), R.id.tv_statue)));

        // Keeps only the messages with typeu 10002 from everything the server's IM side recorded.
        List<ImHub.Message> notices = new ArrayList<>();
        for (ImHub.Message m : server.im().sent()) {
            if (m.typeu == 10002) {
                notices.add(m);
            }
        }
        // One passenger arrived: the notice goes to that passenger alone.
        assertEquals(1, notices.size());
        // The notice carries the arrived order's id as text; for example, order 12 gives "12".
        assertEquals("" + arrives, notices.get(0).content);
    }

    @Test
    public void aPickMadeBeforeLeavingTheMergeScreenIsDroppedWhenItsListComesBackUnticked() throws Exception {
        int order = StandIn.callCar(server, "business_id", "14", "business_type_id", "8", "price", "30").get("id").getAsInt();
        StandIn.logIn("13800000000", "secret1");
        // Grabs the order directly on the server for the driver whose id logIn stored under
        // login_id.
        StandIn.post(server, "/prod-application-driver/jiu/order/crossCityOrderGrabbing", "conducteur_id",
                "" + SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0), "order_id", "" + order);
        // The merge screen is built from an empty intent, skipping the pool screen.
        ActivityController<OrderPoolStateActivity> screen = Robolectric.buildActivity(OrderPoolStateActivity.class, new Intent()).setup();
        Activity grabbed = screen.get();
        StandIn.waitFor(() -> StandIn.text(row(grabbed.findViewById(R.id.recycler)), R.id.item_tv_qi) != null);
        StandIn.tap(row(grabbed.findViewById(R.id.recycler)).findViewById(R.id.item_order));
        assertEquals("已选择1人", StandIn.text(grabbed, R.id.tv_choose));
        screen.pause().resume(); // back in the app: the list is fetched again, its rows unticked
        // Waits for the counter to fall back to zero once the list fetched again replaces the
        // ticked rows.
        StandIn.waitFor(() -> "已选择0人".equals(StandIn.text(grabbed, R.id.tv_choose)));
        StandIn.tap(grabbed.findViewById(R.id.rl_next));
        assertEquals("请选择订单", ShadowToast.getTextOfLatestToast());
    }

    private static MainActivity bench() {
        // Each call logs in and builds a new MainActivity from the intent that logIn returns.
        return Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
    }

    /** The first row a list shows, laid out afresh. */
    private static View row(ViewGroup list) {
        // Measures at exactly 400 wide and at most 2000 tall, then lays out in that box, so rows
        // for new data are in place before the first one is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 400, 2000);
        // An empty list returns the list itself. Callers compare the result against the list to
        // tell an empty list from a filled one.
        return list.getChildCount() == 0 ? list : list.getChildAt(0);
    }
}
