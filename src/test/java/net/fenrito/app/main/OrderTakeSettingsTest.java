/*
 * Robolectric tests check the order-take settings screen against a fresh StandInServer that holds
 * one driver and one place. The first test starts listening from the bench and reads, through
 * lastListening, the serviceType of the last type-200 IM message this driver sent. It then changes
 * the settings and listens again to compare the types. The second test posts a company and a
 * driver through stub calls and checks that tapping a row of that locked company leaves its box
 * unchanged. Sleeps and pauses space the taps past the screens' tap guards.
 */
package net.fenrito.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonParser;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;

import net.x52im.mobileimsdk.android.core.LocalSocketProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ImHub;
import standin.StandInServer;

/** The order-take settings (接单设置) of the drawer and what the bench then listens for. */
@RunWith(RobolectricTestRunner.class)
public class OrderTakeSettingsTest {
    private StandInServer server;
    private String imUser;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        imUser = "D" + StandIn.driver(server, "13800000000", "secret1");
        // The place the stub order at the end of the first test names as its start.
        StandIn.post(server, "/stub/place", "name", "中央大街", "address", "道里区", "city", "哈尔滨市", "lat", "45.7732", "lng", "126.6172");
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void bothModesOffIsRefusedAndBookingsOnlyIsWhatTheNextListeningAsksFor() throws Exception {
        // The fix is set before MainActivity is built, close to the place posted above.
        StandIn.fix(45.7740, 126.6150);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        View bench = StandIn.bench(main);
        StandIn.waitFor(() -> server.im().isOnline(imUser) && LocalSocketProvider.getInstance().isLocalSocketReady());
        bench.findViewById(R.id.ripp_layout).performClick();
        StandIn.waitFor(() -> lastListening() != null);
        // By default, listening asks for both real-time (1) and bookings (2).
        assertEquals("[1,2]", lastListening());

        main.findViewById(R.id.tv_order_setting).performClick();
        OrderTakeSettingActivity settings = StandIn.next(main, OrderTakeSettingActivity.class);
        CheckBox realTime = settings.findViewById(R.id.cb_pai);
        CheckBox bookings = settings.findViewById(R.id.cb_qiang);
        // Both boxes start checked, matching the [1,2] sent above.
        assertTrue(realTime.isChecked() && bookings.isChecked());
        realTime.setChecked(false);
        bookings.setChecked(false);
        Thread.sleep(1000); // save drops taps less than a second after the last guarded one
        settings.findViewById(R.id.bt_save).performClick();
        assertEquals("请选择接单模式", ShadowToast.getTextOfLatestToast());
        // The refusal is shown as a toast, and the screen stays open.
        assertFalse(settings.isFinishing());

        bookings.setChecked(true);
        Thread.sleep(1000);
        settings.findViewById(R.id.bt_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        TextView start = bench.findViewById(R.id.start_order_btn);
        // After the save, the bench's button reads 开始听单 again before the next tap.
        StandIn.waitFor(() -> "开始听单".contentEquals(start.getText()));

        StandIn.pause(5000); // the start button drops taps less than 5 s after the last one
        bench.findViewById(R.id.ripp_layout).performClick();
        // With only bookings checked, the new listening asks for [2].
        StandIn.waitFor(() -> "[2]".equals(lastListening()));
        // A stub order from 中央大街 is now pushed to no driver: the data.pushed array in the server's
        // answer is empty.
        assertEquals(0, StandIn.post(server, "/stub/order", "phone", "13900000001", "from", "中央大街")
                .getAsJsonObject("data").getAsJsonArray("pushed").size());
    }

    @Test
    public void aLockedCompanysRowLeavesItsDisabledBoxAsItIs() throws Exception {
        // A city row ties company 266 to this city, and the driver below belongs to that company.
        StandIn.post(server, "/stub/city", "id", "351", "company_id", "266", "company_name", "锁定出行");
        StandIn.post(server, "/stub/driver", "phone", "13800000002", "password", "secret1", "company_id", "266");
        StandIn.logIn("13800000002", "secret1");
        OrderTakeSettingActivity settings = Robolectric.buildActivity(OrderTakeSettingActivity.class).setup().get();
        CheckBox taxi = settings.findViewById(R.id.cb_chuzu);
        assertTrue(taxi.isChecked());
        settings.findViewById(R.id.ll_chuzu).performClick();
        // Tapping the row changed nothing: the box is checked before and after.
        assertTrue(taxi.isChecked());
    }

    /** The service types (1 real-time, 2 bookings) of the last IM 200 (listening) the app sent. */
    private String lastListening() {
        // Stays null when this driver has sent no type-200 message.
        String types = null;
        // Each match overwrites types, so the last one wins; e.g. messages with [1,2] and then [2]
        // give "[2]".
        for (ImHub.Message m : server.im().sent()) {
            if (m.typeu == 200 && m.from.equals(imUser)) {
                // toString of the JSON array gives its JSON text, such as [1,2], which is compared
                // as a string.
                types = JsonParser.parseString(m.content).getAsJsonObject().get("serviceType").toString();
            }
        }
        return types;
    }
}
