/*
 * Follows operator messages from their push to the message centre. The driver logs in, the test
 * waits for his IM session, then posts two messages through the server. It reads the unread badge
 * on the main screen, then the centre's category rows and one category's message list. A second
 * MessageCenterActivity built afterwards shows how the system row's unread count changes once the
 * centre has been opened.
 */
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
    /**
     * The numeric id; this driver's IM user is "D" followed by it.
     */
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
        // Messages are posted only once the driver's IM user is online. Until then the num_iv
        // badge stays hidden.
        StandIn.waitFor(() -> server.im().isOnline("D" + driverId));
        assertEquals(View.GONE, main.findViewById(R.id.num_iv).getVisibility());

        // kind order files this message under 订单消息. The second message, with no kind, lands in
        // 系统消息.
        StandIn.post(server, "/stub/message", "kind", "order", "title", "订单已改派", "content", "订单123已改派给其他司机",
                "conducteur_id", "" + driverId);
        StandIn.waitFor(() -> main.findViewById(R.id.num_iv).getVisibility() == View.VISIBLE);
        StandIn.post(server, "/stub/message", "title", "系统维护", "content", "今晚系统维护", "conducteur_id", "" + driverId);

        StandIn.waitFor(() -> StandIn.row(main.findViewById(R.id.usercenter_list), "消息通知") != null);
        StandIn.row(main.findViewById(R.id.usercenter_list), "消息通知").findViewById(R.id.center_item).performClick();
        // The centre is built from the intent main started, then idled so its rows load.
        Intent next = shadowOf(main).getNextStartedActivity();
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
        StandIn.idle();
        View orders = StandIn.row(centre.findViewById(R.id.center_list), "订单消息");
        assertEquals("订单已改派", ((TextView) orders.findViewById(R.id.content_tv)).getText().toString());
        // seal_num holds a category's unread count, 1 for the order category here.
        assertEquals("1", ((TextView) orders.findViewById(R.id.seal_num)).getText().toString());
        StandIn.waitFor(() -> systemRow(centre, "1") != null);

        // Opening the order category lists its messages with their full content.
        orders.performClick();
        StandIn.idle();
        View message = StandIn.row(centre.findViewById(R.id.message_list), "订单已改派");
        assertNotNull(message);
        assertEquals("订单123已改派给其他司机", ((TextView) message.findViewById(R.id.content_tv)).getText().toString());

        // Opened again: the system message was read on the first visit.
        MessageCenterActivity again = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        StandIn.waitFor(() -> systemRow(again, "") != null);
    }

    /** The centre's 系统消息 row once it shows the loaded message with this unread count, or null. */
    private static View systemRow(MessageCenterActivity centre, String unread) {
        // Returns null until the row exists, shows 系统维护, and has a seal_num text exactly equal to
        // unread, so waitFor can poll it. An empty unread matches only an empty badge.
        View row = StandIn.row(centre.findViewById(R.id.center_list), "系统消息");
        return row != null && StandIn.shows(row, "系统维护")
                && unread.equals(((TextView) row.findViewById(R.id.seal_num)).getText().toString()) ? row : null;
    }
}
