package net.fenrito.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.TextView;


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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/** A message the operator pushes over IM: stored, counted unread on the main screen, listed in the message centre. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    private StandInServer server;
    private int driverId;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        driverId = StandIn.driver(server, "13800000000", "secret1");
        // The device has a notification sound (the app rings it for each pushed message).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void aPushedOrderMessageIsCountedOnTheMainScreenAndListedInTheMessageCentre() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        StandIn.waitFor(() -> server.im().isOnline("D" + driverId));
        assertEquals(View.GONE, main.findViewById(R.id.num_iv).getVisibility());

        StandIn.post(server, "/stub/message", "kind", "order", "title", "订单已改派", "content", "订单123已改派给其他司机",
                "conducteur_id", "" + driverId);
        StandIn.waitFor(() -> main.findViewById(R.id.num_iv).getVisibility() == View.VISIBLE);

        StandIn.waitFor(() -> StandIn.row(main.findViewById(R.id.usercenter_list), "消息通知") != null);
        StandIn.row(main.findViewById(R.id.usercenter_list), "消息通知").findViewById(R.id.center_item).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
        StandIn.idle();
        View orders = StandIn.row(centre.findViewById(R.id.center_list), "订单消息");
        assertEquals("订单已改派", ((TextView) orders.findViewById(R.id.content_tv)).getText().toString());
        assertEquals("1", ((TextView) orders.findViewById(R.id.seal_num)).getText().toString());

        orders.performClick();
        StandIn.idle();
        View message = StandIn.row(centre.findViewById(R.id.message_list), "订单已改派");
        assertNotNull(message);
        assertEquals("订单123已改派给其他司机", ((TextView) message.findViewById(R.id.content_tv)).getText().toString());
    }
}
