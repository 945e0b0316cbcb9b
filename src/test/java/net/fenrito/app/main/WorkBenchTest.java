/*
 * Drives the main screen's work bench end to end against a StandInServer started for each test. A
 * driver is registered, the app logs in as that driver, and the tests press the bench's controls
 * and compare the screen with what the server reports. Most tests go on duty through onDuty, which
 * leaves the MainActivity and its bench view in the main and bench fields for the test body.
 * Others seed the server through its /stub endpoints and build MainActivity themselves. Changes
 * made straight on the server reach the bench when the tests tap the refresh icon.
 */
package net.fenrito.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.google.gson.JsonObject;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.customer.ContactCustomerServiceActivity;
import net.fenrito.app.driveraward.DriverAwardActivity;
import net.fenrito.app.gift.CheduiActivity;
import net.fenrito.app.gift.NewInviteGiftActivity;
import net.fenrito.app.message.MessageCenterActivity;
import net.fenrito.app.monthcard.HotActivity;
import net.fenrito.app.monthcard.MealActivity;
import net.fenrito.app.monthcard.VipActivity;
import net.fenrito.app.safe.SafeCenterActivity;
import net.fenrito.app.setting.PersonInfoActivity;
import net.fenrito.app.setting.SettingActivity;
import net.fenrito.app.trip.MyTripActivity;
import net.fenrito.app.trip.OnTheWayActivity;
import net.fenrito.app.wallet.MyWalletActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The work bench's jobs besides going on duty and the grab of a pushed order (TripJobTest). */
@RunWith(RobolectricTestRunner.class)
public class WorkBenchTest {
    /**
     * Started in startServer before each test and stopped in stopServer after it.
     */
    private StandInServer server;
    /**
     * IM user id of the driver under test: "D" followed by the numeric driver id, which
     * Integer.parseInt(imUser.substring(1)) recovers. Tests that log in as another driver reassign
     * it, so StandIn.sent checks that driver's messages.
     */
    private String imUser;
    /**
     * Set by onDuty or by tests that build MainActivity themselves; bench is the work-bench view
     * StandIn.bench finds in it.
     */
    private MainActivity main;
    private View bench;

    /**
     * Every test starts with driver 13800000000/secret1 registered and the places seeded; onDuty()
     * logs in with these same credentials.
     */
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

    /**
     * Registers a second driver with business 7 and puts him on duty through StandIn.onDuty. The
     * test has no assertion of its own, so it passes as long as that call returns without
     * throwing.
     */
    @Test
    public void aTaxiDriverWhoseBusinessHasNoTypesGoesOnDuty() throws Exception {
        StandIn.post(server, "/stub/driver", "phone", "13800000003", "password", "secret1", "business", "7");
        StandIn.onDuty(server, "13800000003", "secret1");
    }

    @Test
    public void todaysFiguresComeFromTheServerAndTheRefreshIconFetchesThemAgain() throws Exception {
        onDuty();
        TextView money = bench.findViewById(R.id.today_turrnover);
        TextView count = bench.findViewById(R.id.today_order);
        // Before any trip both figures read zero in the bench's formats: 0.00 for the turnover and
        // 0 for the order count.
        StandIn.waitFor(() -> "0.00".contentEquals(money.getText()) && "0".contentEquals(count.getText()));
        // The label comes in a later answer of its own (the city's figures).
        StandIn.waitFor(() -> "在线时长(分)".contentEquals(((TextView) bench.findViewById(R.id.online_time_text)).getText()));

        // The order is grabbed from its pushed row on the bench, which opens the trip screen.
        int order = callCar().get("id").getAsInt();
        StandIn.pushedRow(bench).findViewById(R.id.get_tv).performClick();
        StandIn.next(main, OnTheWayActivity.class);
        // The trip screen's steps, as it sends them, up to the confirmed fee.
        for (String step : new String[]{"/api/Order/ArriveDestination", "/api/Order/PassengerBoard", "/api/Order/StartingPoint", "/api/Order/surchargeOrder"}) {
            // Each step is posted straight to the server and must answer code 200 before the next
            // one is sent.
            assertEquals(200, StandIn.post(server, step, "order_id", "" + order).get("code").getAsInt());
        }
        // The bench does not show the finished trip on its own. Only the refresh tap fetches the
        // figures again, and then they read 8.00 and 1.
        assertEquals("0", count.getText().toString());
        bench.findViewById(R.id.refresh_near_order).performClick();
        StandIn.waitFor(() -> "8.00".contentEquals(money.getText()) && "1".contentEquals(count.getText()));
    }

    @Test
    public void stopListeningAsksSends202AndTheServerPushesNoMoreOrders() throws Exception {
        onDuty();
        StandIn.pause(5000); // the start button drops taps less than 5 s after the last one
        // While the driver is listening, the start button asks for confirmation instead of
        // stopping at once.
        bench.findViewById(R.id.ripp_layout).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定结束听单吗"));
        ShadowDialog.getLatestDialog().findViewById(R.id.posit_text).performClick();
        // The confirm sends IM type 202 from this driver. The button then reads 开始听单 again, and a
        // new call reaches no one, as its empty pushed array shows.
        StandIn.waitFor(() -> StandIn.sent(server, imUser, 202));
        assertEquals("开始听单", ((TextView) bench.findViewById(R.id.start_order_btn)).getText().toString());
        assertEquals(0, callCar().getAsJsonArray("pushed").size());
    }

    @Test
    public void aPushedBookingShowsItsDateAndTimeAndTheBookedListStartsTheTrip() throws Exception {
        onDuty();
        // Two hours ahead with the milliseconds dropped. For a clock at 1700000000123 this gives
        // (1700000000 + 7200) * 1000 = 1700007200000, a whole second.
        long depart = (System.currentTimeMillis() / 1000 + 2 * 3600) * 1000;
        int order = callCar("depart_time", "" + depart).get("id").getAsInt();
        View row = StandIn.pushedRow(bench);
        // The expected texts are built from depart in Locale.CHINA and the JVM's default time
        // zone: yyyy-MM-dd for time_tv and HH:mm:ss for miao_fen.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(depart)), ((TextView) row.findViewById(R.id.time_tv)).getText().toString());
        assertEquals(new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(depart)), ((TextView) row.findViewById(R.id.miao_fen)).getText().toString());

        // Grabbing a booking puts it in the booked list order_list_yuyue, where its button reads
        // 开始行程.
        row.findViewById(R.id.get_tv).performClick();
        RecyclerView booked = bench.findViewById(R.id.order_list_yuyue);
        StandIn.waitFor(() -> StandIn.row(booked, "开始行程") != null);
        StandIn.row(booked, "开始行程").findViewById(R.id.get_tv).performClick();
        // StandIn.idle lets the confirmation dialog appear before its positive button is pressed.
        StandIn.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.posit_text).performClick();
        StandIn.next(main, OnTheWayActivity.class);
        // After the trip is started from the booked list, the server reports status 12 for the
        // order.
        assertEquals(12, StandIn.post(server, "/api/Order/QueryOrder", "order_id", "" + order)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void theBookedListStartsTheTripTappedAfterAnotherWasCancelled() throws Exception {
        onDuty();
        // The second booking departs one hour after the first (depart + 3,600,000 ms) and comes
        // from another passenger phone. The wait needs both rows in the adapter.
        long depart = (System.currentTimeMillis() / 1000 + 2 * 3600) * 1000;
        callCar("depart_time", "" + depart);
        StandIn.pushedRow(bench).findViewById(R.id.get_tv).performClick();
        RecyclerView booked = bench.findViewById(R.id.order_list_yuyue);
        StandIn.waitFor(() -> StandIn.row(booked, "开始行程") != null);
        int second = callCar("phone", "13900000002", "depart_time", "" + (depart + 3600_000)).get("id").getAsInt();
        StandIn.pushedRow(bench).findViewById(R.id.get_tv).performClick();
        StandIn.waitFor(() -> booked.getAdapter().getItemCount() == 2 && StandIn.row(booked, "开始行程") != null);

        // Child 0 is tapped and its dialog cancelled, then child 1 is started. The status 12 check
        // on second shows that the trip started belongs to the row tapped last, not to the
        // cancelled one.
        booked.getChildAt(0).findViewById(R.id.get_tv).performClick();
        StandIn.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_text).performClick();
        booked.getChildAt(1).findViewById(R.id.get_tv).performClick();
        StandIn.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.posit_text).performClick();
        StandIn.next(main, OnTheWayActivity.class);
        assertEquals(12, StandIn.post(server, "/api/Order/QueryOrder", "order_id", "" + second)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void aPushedSharingOrderIsListedWhenItsRidersFitTheCarsSeatsAndDroppedWhenNot() throws Exception {
        onDuty(); // the driver's car has 4 seats
        // The server pushes the five-rider order to this driver (one entry in pushed), yet the
        // bench does not list it. The first row shown starts at 哈尔滨站, so it is the four-rider
        // order, since callCar's default order starts at 中央大街.
        assertEquals(1, callCar("sharing", "1", "ridership", "5").getAsJsonArray("pushed").size());
        StandIn.post(server, "/stub/order", "phone", "13900000002", "from", "哈尔滨站", "to", "中央大街", "sharing", "1", "ridership", "4");
        View row = StandIn.pushedRow(bench);
        assertEquals("哈尔滨站", ((TextView) row.findViewById(R.id.start_tv)).getText().toString());
    }

    @Test
    public void cityOrdersAreSpokenWithTheirDistanceAndAVoiceOrdersGrabStaysLockedAtFirst() throws Exception {
        // City 2311 speaks its orders; every sound (the cue before the speech) plays for 10 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10, 0));
        // A separate city and a driver registered in it. imUser is switched to this driver, so the
        // IM checks below look at his messages.
        StandIn.post(server, "/stub/city", "id", "2311", "name", "北安市", "company_id", "23110", "company_name", "北安出行");
        imUser = "D" + StandIn.post(server, "/stub/driver", "phone", "13800000003", "password", "secret3", "city_id", "2311")
                .getAsJsonObject("data").get("id").getAsInt();
        // 太阳岛 lies 0.01° of latitude north of the fix onDuty sets (45.7840 against 45.7740, same
        // longitude). At about 111 km per degree that is the 1.11 km spoken below.
        StandIn.post(server, "/stub/place", "name", "太阳岛", "address", "松北区", "city", "北安市", "lat", "45.7840", "lng", "126.6150");
        onDuty("13800000003", "secret3");
        StandIn.post(server, "/stub/order", "phone", "13900000001", "city_id", "2311", "from", "太阳岛");
        StandIn.pushedRow(bench);
        // Advancing the main looper 100 ms lets each 10 ms sound complete, so the speech after the
        // cue can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StandIn.waitFor(() -> SpeechSynthesizer.getSpokenTexts().contains("同城打车订单 距您1.11公里从太阳岛出发"));

        // lock_time 30 keeps this voice order's grab refused. A tap at once gets the 抢不了 toast.
        // After the clock is idled 31 s, the same button sends IM 207 and closes the dialog.
        StandIn.post(server, "/stub/order", "phone", "13900000002", "city_id", "2311", "from", "太阳岛",
                "voice", "http://voice.example/13900000002.mp3", "lock_time", "30");
        RecyclerView list = bench.findViewById(R.id.order_list);
        String voiceText = "当前订单为语音电话订单\n将自动播放用户用车录音\n重复收听请点击下方图标";
        StandIn.waitFor(() -> StandIn.row(list, voiceText) != null);
        // The voice icon opens a dialog whose own get_tv button is the grab.
        StandIn.row(list, voiceText).findViewById(R.id.iv_voice).performClick();
        Dialog voice = ShadowDialog.getLatestDialog();
        voice.findViewById(R.id.get_tv).performClick();
        assertEquals("抢不了", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        voice.findViewById(R.id.get_tv).performClick();
        assertEquals("抢单信息已发出，请等待", ShadowToast.getTextOfLatestToast());
        StandIn.waitFor(() -> StandIn.sent(server, imUser, 207));
        assertFalse(voice.isShowing());
    }

    @Test
    public void aPushedOrdersDetailsShowItAndTheirGrabTakesIt() throws Exception {
        onDuty();
        int order = callCar().get("id").getAsInt();
        View row = StandIn.pushedRow(bench);
        Thread.sleep(1000); // the row drops taps less than a second after the last guarded one
        // Tapping the row body, not its grab button, opens OrderDetailsActivity for that order.
        row.findViewById(R.id.ll_order).performClick();
        OrderDetailsActivity details = StandIn.next(main, OrderDetailsActivity.class);
        // text_origin and text_Destination are expected to hold 中央大街 and 哈尔滨站, the two ends of
        // callCar's default order.
        assertEquals("中央大街", ((TextView) details.findViewById(R.id.text_origin)).getText().toString());
        assertEquals("哈尔滨站", ((TextView) details.findViewById(R.id.text_Destination)).getText().toString());
        TextView grab = details.findViewById(R.id.bottom_btn);
        assertEquals("立即抢单", grab.getText().toString());

        // The grab finishes the details screen at once and the trip screen is started from main.
        // The server then reports status 2 for the order.
        grab.performClick();
        assertTrue(details.isFinishing());
        StandIn.next(main, OnTheWayActivity.class);
        assertEquals(2, StandIn.post(server, "/api/Order/QueryOrder", "order_id", "" + order)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void theIntercityRowsSeatCountAndThePoolBadgesFollowTheServer() throws Exception {
        // The numeric driver id is imUser without its leading D.
        int driver = Integer.parseInt(imUser.substring(1));
        int line = StandIn.post(server, "/stub/line", "from", "中央大街", "to", "哈尔滨站", "price", "40").getAsJsonObject("data").get("id").getAsInt();
        // The trip the driver published (RouteSetActivity's call) and a pool order.
        String depart = new SimpleDateFormat("yyyy-M-d H:mm", Locale.CHINA).format(new Date(System.currentTimeMillis() + 2 * 3600_000L));
        int trip = StandIn.post(server, "/api/Carpool/SetRoute", "conducteur_id", "" + driver, "line_id", "" + line,
                "seating_count", "4", "DepartTime", depart, "spot", "").get("data").getAsInt();
        // The pool order is a callCar with business 14, business type 8 and price 30. The driver
        // never goes on duty here; MainActivity is built straight from the login intent.
        int poolOrder = callCar("business_id", "14", "business_type_id", "8", "price", "30").get("id").getAsInt();
        main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        bench = StandIn.bench(main);
        RecyclerView intercity = bench.findViewById(R.id.order_list_chengji);
        // The intercity row shows riders over seats, starting at (0/4) from the 4 seats published.
        StandIn.waitFor(() -> StandIn.row(intercity, "当前拼车人数(0/4)人") != null);
        View grabbed = bench.findViewById(R.id.tv_pool_yiqiang_count);
        View toDepart = bench.findViewById(R.id.tv_pool_daichuxing_count);
        // The pool counts come in their own answer, which may follow the intercity rows.
        StandIn.waitFor(() -> grabbed.getVisibility() == View.INVISIBLE && toDepart.getVisibility() == View.INVISIBLE);

        // A carpool of 2 seats on that trip raises the row to (2/4).
        StandIn.post(server, "/stub/carpool", "phone", "13900000002", "trip_id", "" + trip, "seats", "2");
        StandIn.waitFor(() -> StandIn.row(intercity, "当前拼车人数(2/4)人") != null);

        // The order pool's grab, then its merge into a trip (OrderPoolActivity's and OrderPoolStateActivity's calls).
        String pool = "/prod-application-driver/jiu/order/";
        // Grabbing the pool order shows 1 on the grabbed badge only. Merging it into a trip moves
        // the 1 to the to-depart badge and hides the grabbed badge again. Each change shows after
        // a refresh tap.
        StandIn.post(server, pool + "crossCityOrderGrabbing", "conducteur_id", "" + driver, "order_id", "" + poolOrder);
        bench.findViewById(R.id.refresh_near_order).performClick();
        StandIn.waitFor(() -> grabbed.getVisibility() == View.VISIBLE && "1".contentEquals(((TextView) grabbed).getText()));
        assertEquals(View.INVISIBLE, toDepart.getVisibility());
        StandIn.post(server, pool + "mergeTrip", "conducteur_id", "" + driver, "order_ids", "" + poolOrder);
        bench.findViewById(R.id.refresh_near_order).performClick();
        StandIn.waitFor(() -> toDepart.getVisibility() == View.VISIBLE && "1".contentEquals(((TextView) toDepart).getText()));
        assertEquals(View.INVISIBLE, grabbed.getVisibility());
    }

    @Test
    public void anUnfinishedOrderAtLoginOpensTheTripList() throws Exception {
        // A driver with business 1 who never goes on duty. The carpool below gives him an
        // unfinished ride before he logs in.
        int driver = StandIn.post(server, "/stub/driver", "phone", "13800000005", "password", "secret5", "business", "1")
                .getAsJsonObject("data").get("id").getAsInt();
        // A passenger rides with this driver (a sharing-car booking) before he logs in.
        StandIn.post(server, "/stub/carpool", "phone", "13900000001", "driver_id", "" + driver, "from", "中央大街", "to", "哈尔滨站");
        main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000005", "secret5")).setup().get();
        // At login a dialog asks whether to view the order in progress. Confirming opens
        // MyTripActivity, whose trip list must show the pickup 中央大街.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否查看行程中的订单?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.posit_text).performClick();
        MyTripActivity trips = StandIn.next(main, MyTripActivity.class);
        RecyclerView list = trips.findViewById(R.id.trip_list);
        StandIn.waitFor(() -> StandIn.row(list, "中央大街") != null);
    }

    @Test
    public void theDrawersItemsOpenTheirScreens() throws Exception {
        int driver = Integer.parseInt(imUser.substring(1));
        // Member and meal plans on sale, and the driver leads a team: the drawer offers those too.
        StandIn.post(server, "/stub/plan", "kind", "member", "title", "月度会员", "price", "30", "days", "30");
        StandIn.post(server, "/stub/plan", "kind", "meal", "title", "月度套餐", "price", "50", "days", "30");
        // The team record adds 车队管理 to the drawer, and the test waits for that row before
        // counting.
        StandIn.post(server, "/stub/team", "conducteur_id", "" + driver);
        main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        RecyclerView items = main.findViewById(R.id.usercenter_list);
        StandIn.waitFor(() -> items.getAdapter() != null && StandIn.row(items, "车队管理") != null);
        // LinkedHashMap keeps insertion order, so the items are tapped in this order. The size
        // check makes the drawer hold exactly these ten items.
        Map<String, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put("我的行程", MyTripActivity.class);
        screens.put("会员中心", VipActivity.class);
        screens.put("我的套餐", MealActivity.class);
        screens.put("我的钱包", MyWalletActivity.class);
        screens.put("热力图", HotActivity.class); // 代驾 drivers of city 351
        screens.put("司机奖励", DriverAwardActivity.class);
        screens.put("联系客服", ContactCustomerServiceActivity.class);
        screens.put("消息通知", MessageCenterActivity.class);
        screens.put("设置中心", SettingActivity.class);
        screens.put("车队管理", CheduiActivity.class);
        assertEquals(screens.size(), items.getAdapter().getItemCount());
        for (Map.Entry<String, Class<? extends Activity>> item : screens.entrySet()) {
            // Each item's center_item is tapped, and StandIn.next takes the screen started from
            // main, which must be of the mapped class.
            StandIn.row(items, item.getKey()).findViewById(R.id.center_item).performClick();
            StandIn.next(main, item.getValue());
        }
        // Three head views open screens too. The two arrays are paired by index, and asSubclass
        // gives StandIn.next a Class of Activity.
        int[] heads = {R.id.person_edit, R.id.safe_layout, R.id.shop_layout};
        Class<?>[] headScreens = {PersonInfoActivity.class, SafeCenterActivity.class, NewInviteGiftActivity.class};
        for (int i = 0; i < heads.length; i++) {
            main.findViewById(heads[i]).performClick();
            StandIn.next(main, headScreens[i].asSubclass(Activity.class));
        }
    }

    /**
     * more holds extra key and value pairs, for example depart_time for a booking. The answer
     * carries the order's id and a pushed array, whose size the tests compare with 0 and 1.
     */
    private JsonObject callCar(String... more) throws Exception {
        return StandIn.callCar(server, more);
    }

    /** Logs in through the login screen, opens the work bench and goes on duty at a GPS fix. */
    private void onDuty() {
        // Uses the credentials registered in startServer.
        onDuty("13800000000", "secret1");
    }

    private void onDuty(String phone, String password) {
        // The fix is set before going on duty. Distances, such as the 1.11 km that is spoken, are
        // measured from 45.7740, 126.6150.
        StandIn.fix(45.7740, 126.6150);
        main = StandIn.onDuty(server, phone, password);
        bench = StandIn.bench(main);
    }
}
