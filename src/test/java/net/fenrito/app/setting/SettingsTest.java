/*
 * Exercises SettingActivity, reached through the main screen's drawer after a login. It checks the
 * activity each row starts, clearing of the cache directory, uploading a log file through
 * UploadLogActivity, and the float-ball row with and without the overlay permission. A server with
 * one driver is started before each test and stopped after it. Uploaded objects are looked up in
 * the server store under the store's lock, and floatBall reads the float_ball flag the toggle
 * writes.
 */
package net.fenrito.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.main.MainActivity;
import net.fenrito.app.utils.SaveLogUtils;
import net.fenrito.app.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;

/** The settings page: its rows open their screens, the cache is cleared, a log file is uploaded; the float-ball toggle. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        StandIn.driver(server, "13800000000", "secret1");
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void theRowsOpenTheirScreensTheCacheIsClearedAndALogFileIsUploaded() throws Exception {
        // A 4096-byte file in the cache directory ensures the size shown before clearing is not
        // "0KB".
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "tiles.bin").toPath(), new byte[4096]);
        SettingActivity settings = openSettings();
        // A log file of an earlier run, in the folder the app chose at its start.
        File log = new File(SaveLogUtils.PATH_LOGCAT, "2026-01-02_03-04-05.log");
        Files.write(log.toPath(), "行程日志".getBytes(StandardCharsets.UTF_8));
        TextView cache = settings.findViewById(R.id.cache_tv);
        assertNotEquals("0KB", cache.getText().toString());

        // Each entry pairs a row id with the activity class its click must start.
        Object[][] rows = {
                {R.id.our_layout, AboutUsActivity.class}, {R.id.person_layout, PersonInfoActivity.class},
                {R.id.xy_layout, AgreementsAndPoliciesActivity.class}, {R.id.safe_layout, AccountSafeActivity.class},
                {R.id.car_layout, CarInfoActivity.class}, {R.id.complain_layout, ComplaintActivity.class},
                {R.id.perm_layout, SettingPermissionActivity.class}, {R.id.upload_log_layout, UploadLogActivity.class},
        };
        for (Object[] row : rows) {
            settings.findViewById((Integer) row[0]).performClick();
            StandIn.idle();
            // getNextStartedActivity consumes the intent, so each row is checked against the start
            // its own click caused.
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }

        settings.findViewById(R.id.cache_layout).performClick();
        StandIn.idle();
        // posit_text confirms the clearing dialog; the label is then polled until it reads "0KB".
        ShadowDialog.getLatestDialog().findViewById(R.id.posit_text).performClick();
        StandIn.waitFor(() -> "0KB".equals(cache.getText().toString()));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        // The directory itself must be empty, not only the label reset.
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().listFiles().length);

        settings.findViewById(R.id.upload_log_layout).performClick();
        StandIn.idle();
        UploadLogActivity logs = StandIn.next(settings, UploadLogActivity.class);
        RecyclerView list = logs.findViewById(R.id.recycler);
        View row = StandIn.row(list, log.getName());
        Thread.sleep(1000); // the row ignores taps less than a second apart
        row.findViewById(R.id.tv_upload).performClick();
        // After the upload the row leaves the list, the success toast shows and the local file is
        // deleted, each awaited in turn.
        StandIn.waitFor(() -> StandIn.row(list, log.getName()) == null);
        StandIn.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.waitFor(() -> !log.exists());
        synchronized (server.store()) {
            boolean stored = false;
            // Only the end of the object key is known, so every object is scanned for one whose
            // key ends with the file name and whose bytes equal the written text.
            for (Map.Entry<String, Store.Blob> o : server.store().objects.entrySet()) {
                stored |= o.getKey().endsWith(log.getName()) && Arrays.equals("行程日志".getBytes(StandardCharsets.UTF_8), o.getValue().bytes);
            }
            // The store's key set is the failure message, showing what was stored when no match is
            // found.
            assertTrue(server.store().objects.keySet().toString(), stored);
        }
    }

    @Test
    public void theFloatBallNeedsTheOverlayPermissionThenFollowsTheTaps() throws Exception {
        // Without the permission, the tap must open the system overlay-permission page and leave
        // the flag off.
        ShadowSettings.setCanDrawOverlays(false);
        SettingActivity settings = openSettings();
        View toggle = settings.findViewById(R.id.float_layout);
        toggle.performClick();
        Intent system = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, system.getAction());
        assertFalse(floatBall());

        ShadowSettings.setCanDrawOverlays(true);
        toggle.performClick();
        assertTrue(floatBall());
        // getCreatedFromResId shows which mipmap the icon's drawable was made from, so the checked
        // icon is confirmed after the flag turns on.
        assertEquals(R.mipmap.icon_order_checked, shadowOf(((android.widget.ImageView) settings.findViewById(R.id.iv_float)).getDrawable()).getCreatedFromResId());
        // With the permission held, the toggle starts no activity.
        assertNull(shadowOf(settings).getNextStartedActivity());
        toggle.performClick();
        assertFalse(floatBall());
        assertEquals(R.mipmap.icon_order_uncheck, shadowOf(((android.widget.ImageView) settings.findViewById(R.id.iv_float)).getDrawable()).getCreatedFromResId());
    }

    private static boolean floatBall() {
        return SharePreferenceUtil.getBoolean(BaseApplication.getInstance(), "float_ball", false);
    }

    /** Logs in and opens 设置中心 from the main screen's drawer. */
    private SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        StandIn.waitFor(() -> StandIn.row(main.findViewById(R.id.usercenter_list), "设置中心") != null);
        StandIn.row(main.findViewById(R.id.usercenter_list), "设置中心").findViewById(R.id.center_item).performClick();
        // StandIn.next gives the SettingActivity started from main by the drawer row.
        return StandIn.next((Activity) main, SettingActivity.class);
    }
}
