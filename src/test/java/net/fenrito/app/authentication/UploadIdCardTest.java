/*
 * Runs UploadIDActivity under Robolectric against a fresh StandIn server, with a driver created in
 * @Before. Picture files are fed back as the picker's result, and the test checks what the screen
 * shows and what the server stores. pick waits for the OCR access token, then writes a file
 * starting with the JPEG marker, with a ".json" file beside it holding the words the OCR is to
 * return. The first test reads both sides, uploads them and submits. The second steps the main
 * looper by hand so it can tap the back side while the front is still uploading, then checks that
 * the front picture stays in its own slot.
 */
package net.fenrito.app.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.baidu.ocr.sdk.OCR;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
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
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** A driver who signed up uploads the ID card: OCR reads both sides, OSS stores the pictures, the server keeps what was sent. */
@RunWith(RobolectricTestRunner.class)
public class UploadIdCardTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    /**
     * The id of the driver created before each test, used for store lookups.
     */
    private int driverId;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // Every test starts with a driver who has not been certified.
        driverId = StandIn.post(server, "/stub/driver", "phone", "13800000000", "password", "secret1", "is_attestation", "0")
                .getAsJsonObject("data").get("id").getAsInt();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void bothSidesAreRecognisedUploadedAndSubmitted() throws Exception {
        // The screen's "id" extra is a string, so the int is turned back into text.
        UploadIDActivity upload = Robolectric.buildActivity(UploadIDActivity.class,
                new Intent().putExtra("id", "" + driverId)).setup().get();

        pick(upload, R.id.id_font_layout, "front.jpg",
                "{\"image_status\":\"normal\",\"words_result\":{\"公民身份号码\":{\"words\":\"230102199001011234\"},"
                        + "\"姓名\":{\"words\":\"张伟\"},\"性别\":{\"words\":\"男\"}}}");
        // id_font becomes visible once the front picture has been uploaded and shown.
        StandIn.waitFor(() -> upload.findViewById(R.id.id_font).getVisibility() == View.VISIBLE);
        // The number the OCR read fills the card number field.
        assertEquals("230102199001011234", ((EditText) upload.findViewById(R.id.id_card_scan_cardno)).getText().toString());
        pick(upload, R.id.id_back_layout, "back.jpg",
                "{\"image_status\":\"normal\",\"words_result\":{\"签发日期\":{\"words\":\"20150101\"},\"失效日期\":{\"words\":\"20350101\"}}}");
        StandIn.waitFor(() -> upload.findViewById(R.id.id_back).getVisibility() == View.VISIBLE);

        upload.findViewById(R.id.confrim_upload).performClick();
        StandIn.waitFor(upload::isFinishing);
        // The screen finishes with result code 1, a custom code and not RESULT_OK (-1).
        assertEquals(1, shadowOf(upload).getResultCode());
        synchronized (server.store()) {
            Map<String, String> sent = server.store().drivers.get(driverId).documents;
            assertEquals("张伟", sent.get("drivername"));
            // A gender read as 男 is sent as "1".
            assertEquals("1", sent.get("drivergender"));
            assertEquals("230102199001011234", sent.get("number"));
            for (String side : new String[]{"carte_endroit_img", "carte_inverse_img"}) {
                // Each side's URL must name an object the store holds, keyed by the text after
                // "/oss/".
                String key = sent.get(side).substring(sent.get(side).indexOf("/oss/") + 5);
                assertTrue(side, server.store().objects.containsKey(key));
            }
            // Submitting sets the driver's is_card flag.
            assertEquals(1, server.store().drivers.get(driverId).flag("is_card"));
        }
    }

    @Test
    public void theFrontStaysInItsSlotWhenTheBackIsTappedDuringItsUpload() throws Exception {
        UploadIDActivity upload = Robolectric.buildActivity(UploadIDActivity.class,
                new Intent().putExtra("id", "" + driverId)).setup().get();
        pick(upload, R.id.id_font_layout, "front.jpg",
                "{\"image_status\":\"normal\",\"words_result\":{\"公民身份号码\":{\"words\":\"230102199001011234\"},"
                        + "\"姓名\":{\"words\":\"张伟\"},\"性别\":{\"words\":\"男\"}}}");
        // One task at a time until the OCR's answer has started the upload; the upload's own answer waits.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The number field fills in once the OCR answer is handled, and that also starts the
        // upload.
        EditText number = upload.findViewById(R.id.id_card_scan_cardno);
        // Runs at most 3000 rounds, stopping as soon as the number appears. When the looper is
        // idle it sleeps 10 ms so work on other threads can post; otherwise it runs exactly one
        // task, so the upload's answer stays queued.
        for (int i = 0; i < 3000 && number.length() == 0; i++) {
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        Thread.sleep(1000); // the picker ignores taps less than 0.8 s apart
        // The back side is tapped while the front upload is still unanswered; no picture is
        // returned for this tap.
        upload.findViewById(R.id.id_back_layout).performClick();

        // Waits until either slot shows a picture.
        StandIn.waitFor(() -> upload.findViewById(R.id.id_font).getVisibility() == View.VISIBLE
                || upload.findViewById(R.id.id_back).getVisibility() == View.VISIBLE);
        // The front picture must land in the front slot while the back still shows its hint.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.id_font).getVisibility());
        assertEquals(View.VISIBLE, upload.findViewById(R.id.id_back_hint).getVisibility());
    }

    /** Taps a side, lets the OCR key arrive, and returns a picture with the OCR's words beside it from the picker. */
    private void pick(Activity screen, int side, String name, String words) throws Exception {
        Thread.sleep(1000); // the picker ignores taps less than 0.8 s apart
        screen.findViewById(side).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The picture is handed over only once the OCR client holds its token.
        StandIn.waitFor(UploadIdCardTest::ocrReady);
        File picture = folder.newFile(name);
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // Unlike DocumentUploadTest.pick, words are always given here, so every picture is
        // readable.
        Files.write(new File(picture.getPath() + ".json").toPath(), words.getBytes(StandardCharsets.UTF_8));
        LocalMedia chosen = new LocalMedia();
        chosen.setPath(picture.getPath());
        chosen.setCompressed(true);
        chosen.setCompressPath(picture.getPath());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(chosen))));
    }

    /** Whether the OCR stand-in holds the access token the app asked for with the server's key pair. */
    private static boolean ocrReady() {
        // accessToken is private, so it is read by reflection; a missing field fails the test as
        // an assertion error.
        try {
            Field token = OCR.class.getDeclaredField("accessToken");
            token.setAccessible(true);
            return token.get(OCR.getInstance(null)) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
