/*
 * Drives the personal-information screens through Robolectric against the StandInServer that
 * startServer starts and stopServer stops for each test. One driver is created per test, and its
 * id is kept in driverId. Assertions read the server's store inside a block synchronized on that
 * store object. One test checks the shown name and phone and an avatar upload. Another walks the
 * two-screen phone change through to a fresh login, and the last checks that a code requested for
 * one number does not bind a number edited afterwards.
 */
package net.fenrito.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.login.LoginActivity;
import net.fenrito.app.main.MainActivity;
import net.fenrito.app.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Personal information: what the server knows of the driver, a new avatar, and the two-step change of phone. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {
    /**
     * The rule gives each test a fresh directory for the picked picture and deletes it after the
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    private int driverId;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // The stub endpoint answers with JSON whose data.id is the new driver's id; later asserts
        // look that driver up in the store by this id.
        driverId = StandIn.post(server, "/stub/driver", "phone", "13800000000", "password", "secret1", "name", "王建国")
                .getAsJsonObject("data").get("id").getAsInt();
        // Granted to the application before any activity is built, so screens that check this
        // permission find it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void theNameAndPhoneComeFromTheServerAndANewAvatarIsUploadedAndSaved() throws Exception {
        // MainActivity is built with the intent StandIn.logIn returns, so the driver is signed in
        // before PersonInfoActivity opens.
        Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup();
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // The name arrives asynchronously, so waitFor polls until the name view shows it; the
        // phone text is then read once without waiting.
        StandIn.waitFor(() -> "王建国".equals(StandIn.text(info, R.id.name_tv)));
        assertEquals("13800000000", StandIn.text(info, R.id.phone_tv));

        info.findViewById(R.id.head_layout).performClick();
        StandIn.idle();
        // The head row starts the picture picker for a result, and its intent is needed below so
        // the reply is routed back to that request.
        ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
        File picture = folder.newFile("avatar.jpg");
        // Only a few bytes are written, so the file exists and is not empty when the picker result
        // points at it.
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 7, 7, 7});
        LocalMedia chosen = new LocalMedia();
        chosen.setPath(picture.getPath());
        // PictureSelector.putIntentResult packs the chosen LocalMedia list into a result intent
        // shaped as the picker itself would return it.
        shadowOf(info).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(chosen))));
        StandIn.waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.store()) {
            // The object key is the part of the avatar URL after "/oss/": for a URL ending
            // "/oss/a/b.jpg", indexOf finds the slash starting "/oss/", and adding 5 skips those
            // five characters, leaving "a/b.jpg".
            String url = server.store().drivers.get(driverId).grandet;
            assertTrue(url, server.store().objects.containsKey(url.substring(url.indexOf("/oss/") + 5)));
            // The same URL must also be cached locally under login_user_driver_grandet, not only
            // stored on the server.
            assertEquals(url, SharePreferenceUtil.getString(BaseApplication.getInstance(), "login_user_driver_grandet", ""));
        }
    }

    @Test
    public void thePhoneIsChangedInTwoStepsThenTheDriverLogsInWithTheNewOne() throws Exception {
        Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup();
        // The IM user is the letter D followed by the driver id, so id 7 gives "D7"; waiting for
        // it online here lets the later wait for offline show the phone change ended the session.
        StandIn.waitFor(() -> server.im().isOnline("D" + driverId));
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        info.findViewById(R.id.phone_layout).performClick();
        PersonInfoUpdatePhoneActivity check = StandIn.next(info, PersonInfoUpdatePhoneActivity.class);
        assertEquals("您的当前手机号为  13800000000", StandIn.text(check, R.id.current_phone));

        // Tapping next before any code is requested must show the empty-code dialog; it is
        // dismissed so the next getLatestDialog refers to a new dialog.
        check.findViewById(R.id.next_btn).performClick();
        StandIn.idle();
        assertTrue(StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "验证码不能为空"));
        ShadowDialog.getLatestDialog().dismiss();
        check.findViewById(R.id.sub_code).performClick();
        // sub_code requests a code first, so the server holds one for this number when typeSmsCode
        // fills it in.
        StandIn.typeSmsCode(server, "13800000000", check);
        check.findViewById(R.id.next_btn).performClick();
        StandIn.idle();
        // A correct code moves the flow on to the screen where the new number is set.
        PersonInfoSetPhoneActivity set = StandIn.next(check, PersonInfoSetPhoneActivity.class);

        ((EditText) set.findViewById(R.id.phone_ed)).setText("13900000009");
        set.findViewById(R.id.sub_code).performClick();
        StandIn.typeSmsCode(server, "13900000009", set);
        set.findViewById(R.id.next_btn).performClick();
        // The success dialog appears only after the server answers, so the wait checks that it
        // exists, is showing and contains the text.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设置成功"));
        synchronized (server.store()) {
            assertEquals("13900000009", server.store().drivers.get(driverId).phone);
        }
        // Confirming the dialog must open the login screen, reset login_id to 0 and take the IM
        // user offline.
        ShadowDialog.getLatestDialog().findViewById(R.id.posit_text).performClick();
        LoginActivity login = StandIn.next(set, LoginActivity.class);
        assertEquals(0, SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0));
        StandIn.waitFor(() -> !server.im().isOnline("D" + driverId));

        // The terms were accepted before: the login screen asks straight away.
        Thread.sleep(1000); // the button ignores taps less than a second after the first login's
        // The new number with the old password must lead to MainActivity and store the same driver
        // id again.
        Intent next = StandIn.logIn(login, "13900000009", "secret1");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(driverId, SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0));
    }

    @Test
    public void aNumberEditedAfterItsCodeWasSentIsNotBound() throws Exception {
        // The set-phone screen is opened directly, with only login_id stored for it.
        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_id", driverId);
        PersonInfoSetPhoneActivity set = Robolectric.buildActivity(PersonInfoSetPhoneActivity.class).setup().get();
        ((EditText) set.findViewById(R.id.phone_ed)).setText("13900000009");
        set.findViewById(R.id.sub_code).performClick();
        StandIn.typeSmsCode(server, "13900000009", set);
        ((EditText) set.findViewById(R.id.phone_ed)).setText("13900000010");
        set.findViewById(R.id.next_btn).performClick();
        StandIn.idle();
        assertTrue(StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "验证码错误"));
        synchronized (server.store()) {
            assertEquals("13800000000", server.store().drivers.get(driverId).phone);
        }
    }
}
