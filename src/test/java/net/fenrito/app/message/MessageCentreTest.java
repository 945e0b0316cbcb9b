package net.fenrito.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.im.IMClientManager;
import net.fenrito.app.login.LoginActivity;
import net.fenrito.app.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
        IMClientManager.getInstance().release();
        server.stop();
    }

    @Test
    public void aPushedOrderMessageIsCountedOnTheMainScreenAndListedInTheMessageCentre() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        StandIn.waitFor(() -> server.im().isOnline("D" + driverId));
        assertEquals(View.GONE, main.findViewById(R.id.num_iv).getVisibility());

        StandIn.post(server, "/stub/message", "kind", "order", "title", "订单已改派", "content", "订单123已改派给其他司机",
                "conducteur_id", "" + driverId);
        StandIn.waitFor(() -> main.findViewById(R.id.num_iv).getVisibility() == View.VISIBLE);

        StandIn.waitFor(() -> row(main.findViewById(R.id.usercenter_list), "消息通知") != null);
        row(main.findViewById(R.id.usercenter_list), "消息通知").findViewById(R.id.center_item).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
        StandIn.idle();
        View orders = row(centre.findViewById(R.id.center_list), "订单消息");
        assertEquals("订单已改派", ((TextView) orders.findViewById(R.id.content_tv)).getText().toString());
        assertEquals("1", ((TextView) orders.findViewById(R.id.seal_num)).getText().toString());

        orders.performClick();
        StandIn.idle();
        View message = row(centre.findViewById(R.id.message_list), "订单已改派");
        assertNotNull(message);
        assertEquals("订单123已改派给其他司机", ((TextView) message.findViewById(R.id.content_tv)).getText().toString());
    }

    /** Logs in on the login screen and returns the intent it starts the main screen with. */
    private static Intent logIn() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        ((EditText) login.findViewById(R.id.phone)).setText("13800000000");
        StandIn.waitFor(() -> login.findViewById(R.id.pwd_layout).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.check_agreement)).setChecked(true);
        Thread.sleep(1000); // the login button ignores taps less than a second apart
        login.findViewById(R.id.login_btn).performClick();
        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** The row of a list that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
