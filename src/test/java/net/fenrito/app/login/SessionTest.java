/*
 * Robolectric tests run the app against a StandInServer that is started before each test and
 * stopped after it. One test logs in through MainActivity and has the server push a kick-out over
 * IM. It then checks the kick-out dialog, the cleared login flag and the route back to
 * LoginActivity. The other test logs in, ends that run of the app, and reruns the application's
 * data setup to see the driver come back online without a new login.
 */
package net.fenrito.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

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
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The driver's session after login: a kick-out over IM ends it; a cold start while logged in resumes it on IM. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private StandInServer server;
    private String imUser;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // The IM account name is D followed by what StandIn.driver returns; the hub's online
        // checks and the kick-out below use that name.
        imUser = "D" + StandIn.driver(server, "13800000000", "secret1");
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void aKickOutOverImEndsTheSessionAndLeadsBackToTheLoginScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        // Waits for both ends: the server sees the user online and the app's local socket is
        // ready, so the kick-out can reach the app.
        StandIn.waitFor(() -> server.im().isOnline(imUser) && LocalSocketProvider.getInstance().isLocalSocketReady());

        StandIn.post(server, "/stub/im/kickout", "user", imUser, "reason", "另一台设备登录");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog kick = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(kick.getWindow().getDecorView(), "您的账号在另一端登陆"));
        // The read defaults to true, so false here means the flag was written as false, not merely
        // left unset.
        assertFalse(SharePreferenceUtil.getBoolean(BaseApplication.getInstance(), "login_statue", true));

        // Pressing the dialog's posit_text button is what starts LoginActivity from main.
        kick.findViewById(R.id.posit_text).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aColdStartWhileLoggedInLogsInToImByItself() throws Exception {
        StandIn.logIn("13800000000", "secret1");
        StandIn.waitFor(() -> server.im().isOnline(imUser));
        StandIn.stop(null); // that run of the app ends: its IM link closes, its memory is gone
        // Proves the link really closed, so being online again below can only come from the
        // restart.
        assertFalse(server.im().isOnline(imUser));

        BaseApplication.getInstance().initDatas(); // the next run starts (BaseApplication.onCreate)
        StandIn.waitFor(() -> server.im().isOnline(imUser));
    }
}
