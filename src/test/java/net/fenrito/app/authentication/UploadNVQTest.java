/*
 * Runs the certificate upload screen end to end against a local test server. Each test starts the
 * server and creates one uncertified driver. The test opens UploadNVQActivity for that driver,
 * answers its picture picker with a small file, fills the number and issuing authority, and
 * submits three times. The first two submissions each lack a date and must leave the stored
 * documents untouched. The third comes after pickToday has set both dates through their dialogs;
 * it must finish the screen and store all four fields.
 */
package net.fenrito.app.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;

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

/** A driver uploads the qualification certificate: both dates come from the date picker, and a submission without them is refused. */
@RunWith(RobolectricTestRunner.class)
public class UploadNVQTest {
    /**
     * Holds the picture file handed to the screen; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    private int driverId;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // The driver is created with is_attestation 0, and its id is read from the data object of
        // the server's answer.
        driverId = StandIn.post(server, "/stub/driver", "phone", "13800000000", "password", "secret1", "is_attestation", "0")
                .getAsJsonObject("data").get("id").getAsInt();
        // Granted to the application before any activity is built, so the upload screen starts
        // with write access to external storage already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        // Stopped after each test so the next test begins with an empty store.
        StandIn.stop(server);
    }

    @Test
    public void aSubmissionWithoutDatesIsRefusedAndOneWithBothDatesIsKept() throws Exception {
        // The id extra is a string built by concatenation, so driver 7 is passed as "7".
        UploadNVQActivity upload = Robolectric.buildActivity(UploadNVQActivity.class,
                new Intent().putExtra("id", "" + driverId)).setup().get();
        Thread.sleep(1000); // the picker ignores taps less than 0.8 s apart
        // Tapping the front area starts the picker for a result; the test captures that intent so
        // it can answer it itself.
        upload.findViewById(R.id.id_font_layout).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        File picture = folder.newFile("nvq.jpg");
        // The bytes begin with the JPEG start-of-image marker, so the file reads as a picture.
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        LocalMedia chosen = new LocalMedia();
        chosen.setPath(picture.getPath());
        // Marked compressed, with the compressed path set to the same file, so whichever path the
        // screen reads leads to the file.
        chosen.setCompressed(true);
        chosen.setCompressPath(picture.getPath());
        // Answering with the captured intent and RESULT_OK makes the screen receive the one-item
        // list packed by PictureSelector.putIntentResult.
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(chosen))));
        // The hint hides once the picture has been taken in, which shows the result was handled.
        StandIn.waitFor(() -> upload.findViewById(R.id.id_font_hint).getVisibility() == View.GONE);
        ((EditText) upload.findViewById(R.id.id_card_scan_name)).setText("NVQ2301001");
        ((EditText) upload.findViewById(R.id.id_card_scan_sex)).setText("哈尔滨市交通运输局");

        upload.findViewById(R.id.confrim_upload).performClick();
        StandIn.idle();
        // The issue date is checked before the application date, so the application-date toast
        // appears only after pickToday has filled the issue date.
        assertEquals("请输入发证日期", ShadowToast.getTextOfLatestToast());
        pickToday(upload, R.id.rl_fa);
        upload.findViewById(R.id.confrim_upload).performClick();
        StandIn.idle();
        assertEquals("请输入申领日期", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        // The store is read under its own lock because the server thread writes to it.
        synchronized (server.store()) {
            assertFalse(server.store().drivers.get(driverId).documents.containsKey("tourne_certificat"));
        }

        pickToday(upload, R.id.rl_shen);
        upload.findViewById(R.id.confrim_upload).performClick();
        // Waits, since the upload only completes after the server has answered.
        StandIn.waitFor(upload::isFinishing);
        // Result code 4 is what the screen hands back to its caller after a stored upload.
        assertEquals(4, shadowOf(upload).getResultCode());
        // Both pickers open on today, so both stored dates are expected to be today in yyyy-MM-dd
        // form.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        synchronized (server.store()) {
            Map<String, String> sent = server.store().drivers.get(driverId).documents;
            assertEquals("NVQ2301001", sent.get("tourne_certificat"));
            assertEquals("哈尔滨市交通运输局", sent.get("auhor"));
            assertEquals(today, sent.get("concesseur_start_time"));
            assertEquals(today, sent.get("demande_initiale_time"));
        }
    }

    /** Taps a date row and confirms the picker, which opens on today. */
    private static void pickToday(Activity screen, int row) {
        screen.findViewById(row).performClick();
        StandIn.idle();
        // The confirm button is found by its text in the latest dialog; the not-null check turns a
        // missing button into an assertion failure rather than a null dereference.
        View sure = StandIn.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertNotNull(sure);
        sure.performClick();
        StandIn.idle();
    }
}
