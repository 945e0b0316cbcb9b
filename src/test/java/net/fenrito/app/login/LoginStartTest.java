/*
 * Walks the start of the app as a new user does it, against a test server with one driver whose IM
 * user name is "D" followed by the driver id. The first test accepts the terms, enters the phone
 * number and password, ticks the agreement, and logs in. It then builds the main screen from the
 * intent it got and waits until the server sees the driver online in IM. The second test starts as
 * if the driver were still logged in, so IM connects while only the login screen shows. It then
 * sends a push and a kickout and checks that the login screen stays open.
 */
package net.fenrito.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.main.MainActivity;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.x52im.mobileimsdk.android.core.LocalSocketProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The start as a new user does it: terms, phone, password, agreement, login, work bench, IM. */
@RunWith(RobolectricTestRunner.class)
public class LoginStartTest {
    private StandInServer server;
    private int driverId;
    private String imUser;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        driverId = StandIn.driver(server, "13800000000", "secret1");
        // For driver 5 this gives "D5", the name the server's IM side tracks.
        imUser = "D" + driverId;
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void newUserAcceptsTermsLogsInAndReachesTheWorkBenchWithImLoggedIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.positive).performClick();
        StandIn.idle();
        // Accepting the terms dismisses the dialog before any field is used.
        assertTrue(!terms.isShowing());

        ((EditText) login.findViewById(R.id.phone)).setText("13800000000");
        // The password layout becomes visible only after a phone number is entered.
        StandIn.waitFor(() -> login.findViewById(R.id.pwd_layout).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.check_agreement)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();

        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The login screen finishes once it has started the main screen.
        assertTrue(login.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StandIn.idle();
        View bench = StandIn.bench(main);
        assertNotNull(bench);
        assertTrue(bench.isShown());
        // IM login runs after the main screen is set up, so the test waits for the server to
        // report the driver online.
        StandIn.waitFor(() -> server.im().isOnline(imUser));
    }

    @Test
    public void imEventsWhileTheLoginScreenShowsLeaveTheAppRunning() throws Exception {
        // A cold start with the driver still logged in: the app logs in to IM before any main screen.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Stored before initDatas so the app starts as if the terms were accepted and this driver
        // were logged in.
        SharePreferenceUtil.putBoolean(app, "show", false);
        SharePreferenceUtil.putBoolean(app, "login_statue", true);
        SharePreferenceUtil.putInt(app, "login_id", driverId);
        // initDatas reads these preferences and logs in to IM before any main screen exists.
        app.initDatas();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits until the IM socket is ready, so the push and kickout below reach a live
        // connection.
        StandIn.waitFor(() -> LocalSocketProvider.getInstance().isLocalSocketReady());

        // A push with type 30000 and empty content arrives while only the login screen is up.
        StandIn.post(server, "/stub/im/push", "to", imUser, "typeu", "30000", "content", "{}");
        StandIn.post(server, "/stub/im/kickout", "user", imUser, "reason", "另一端登录");
        // The kickout closes the IM socket; the login screen must still be open afterwards.
        StandIn.waitFor(() -> !LocalSocketProvider.getInstance().isLocalSocketReady());
        assertFalse(login.isFinishing());
    }
}
