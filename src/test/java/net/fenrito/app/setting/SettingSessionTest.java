/*
 * Covers what the settings and main screens do to the session: the logout dialog's cancel and exit
 * paths, the version check from settings and at the start of the main screen, and starting and
 * stopping StartFloatBallService as the app goes to and from the background. Each test starts a
 * server with one driver, whose IM user name is the letter D followed by the driver id.
 * settingsIntent reaches SettingActivity through the drawer row and returns the intent for
 * building it. signedIn reads the driver's flag from the server store under the store's lock.
 */
package net.fenrito.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.login.LoginActivity;
import net.fenrito.app.main.MainActivity;
import net.fenrito.app.service.StartFloatBallService;
import net.fenrito.app.utils.SharePreferenceUtil;

import net.x52im.mobileimsdk.android.core.LocalSocketProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import standin.StandInServer;

/** The session jobs of the settings screen and the main screen: logout, the version check, the float ball. */
@RunWith(RobolectricTestRunner.class)
public class SettingSessionTest {
    private StandInServer server;
    private int driverId;
    private String imUser;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        driverId = StandIn.driver(server, "13800000000", "secret1");
        // For driver 5 this is "D5", the name under which the IM server reports the driver online
        // or offline.
        imUser = "D" + driverId;
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void logoutIsCancelledOrSignsOutEndsListeningGoesOfflineAndOpensTheLoginScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        // Both the server seeing the IM user and the local socket being ready are awaited, so the
        // logout below has a live connection to end.
        StandIn.waitFor(() -> server.im().isOnline(imUser) && LocalSocketProvider.getInstance().isLocalSocketReady());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent(main)).setup().get();

        settings.findViewById(R.id.out_layout).performClick();
        StandIn.idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Cancel must close the dialog and change nothing: the stored login flag, the server
        // sign-in and IM presence stay, and no activity starts.
        exit.findViewById(R.id.cannel_tv).performClick();
        StandIn.idle();
        assertFalse(exit.isShowing());
        assertTrue(SharePreferenceUtil.getBoolean(BaseApplication.getInstance(), "login_statue", false));
        assertTrue(signedIn());
        assertTrue(server.im().isOnline(imUser));
        assertNull(shadowOf(settings).peekNextStartedActivity());

        settings.findViewById(R.id.out_layout).performClick();
        StandIn.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_tv).performClick();
        // Exit starts the login screen only after its work finishes, so the test waits for a
        // started activity before reading it.
        StandIn.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertFalse(signedIn());
        assertTrue(StandIn.sent(server, imUser, 202));
        assertFalse(SharePreferenceUtil.getBoolean(BaseApplication.getInstance(), "login_statue", true));
        // Going offline is asynchronous, so it is checked last, with a wait.
        StandIn.waitFor(() -> !server.im().isOnline(imUser));
    }

    @Test
    public void theSettingsFindTheLatestVersionAndANewerOneForcesAnUpdateAtTheStartOfTheMainScreen() throws Exception {
        // The same login intent is kept to build a second MainActivity after a newer version is
        // published.
        Intent mainIntent = StandIn.logIn("13800000000", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent(main)).setup().get();
        // With no newer version on the server, the check ends in a dialog saying the app is up to
        // date.
        settings.findViewById(R.id.update_layout).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "当前为最新版本"));

        // Publishes versionCode 2 named 1.1; the MainActivity built next must find it at its start
        // and show the update dialog.
        StandIn.post(server, "/stub/version", "versionCode", "2", "versionName", "1.1", "link", server.baseUrl() + "/driver-1.1.apk");
        Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本"));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(update.getWindow().getDecorView(), "新版本：1.1"));
        // The update is forced: the cancel button is gone and the dialog cannot be cancelled.
        assertEquals(View.GONE, update.findViewById(R.id.btn_update_cancel).getVisibility());
        assertFalse(shadowOf(update).isCancelable());
    }

    @Test
    public void withTheFloatBallOnTheBackgroundStartsItAndTheForegroundStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // The dialog the login screen shows first is accepted with its positive button before
        // logging in from that screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn(login.get(), "13800000000", "secret1")).setup();
        // The login screen is destroyed, so after main is stopped, stopping settings leaves no
        // visible activity and puts the app in the background.
        login.pause().stop().destroy(); // the login screen finished
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent(main.get())).setup();
        main.pause().stop();

        // Setting off: the background shows no float ball.
        settings.pause().stop();
        // With float_ball still off, going to the background must start no service.
        assertNull(shadowApp.peekNextStartedService());
        settings.restart().resume();

        // The overlay permission is granted before the tap, so the toggle turns the setting on
        // instead of opening the system permission page.
        ShadowSettings.setCanDrawOverlays(true);
        settings.get().findViewById(R.id.float_layout).performClick();
        assertTrue(SharePreferenceUtil.getBoolean(app, "float_ball", false));
        settings.pause().stop();
        // With the setting on, the next trip to the background must start StartFloatBallService.
        assertEquals(StartFloatBallService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        // Drains every stop recorded so far, so the stop read below can only come from this return
        // to the foreground.
        while (shadowApp.getNextStoppedService() != null) {
            // earlier stops (each return to the foreground stops the ball)
        }
        settings.restart().resume();
        assertEquals(StartFloatBallService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void turningTheScreenWithTheFloatBallOnShowsNoFloatBall() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn(login.get(), "13800000000", "secret1")).setup();
        login.pause().stop().destroy();
        ShadowSettings.setCanDrawOverlays(true);
        // The setting is written directly, together with the permission, so only the recreation
        // below is under test.
        SharePreferenceUtil.putBoolean(app, "float_ball", true);

        // Recreating the main screen passes through stop and start; no service may start, so a
        // recreation must not count as leaving the foreground.
        main.recreate();
        assertNull(shadowOf(app).peekNextStartedService());
    }

    private boolean signedIn() {
        synchronized (server.store()) {
            return server.store().drivers.get(driverId).signedIn;
        }
    }

    /** The main screen's drawer row 设置中心 opens the settings; the intent it starts. */
    private static Intent settingsIntent(Activity main) {
        // The drawer list fills asynchronously, so the row is awaited before it is looked up again
        // and clicked.
        StandIn.waitFor(() -> StandIn.row(main.findViewById(R.id.usercenter_list), "设置中心") != null);
        StandIn.row(main.findViewById(R.id.usercenter_list), "设置中心").findViewById(R.id.center_item).performClick();
        // getNextStartedActivity consumes the intent, which is returned so the caller can build
        // SettingActivity from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
