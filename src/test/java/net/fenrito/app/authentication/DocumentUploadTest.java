/*
 * Tests each step 2 upload screen under Robolectric against a StandIn server started fresh for
 * each test. stepTwo makes a driver with the given flags and opens step 2. open taps a row and
 * builds the upload screen from the request step 2 made, keeping that request in `asked`. pick
 * returns a picture file as the picker's result, and back passes the upload screen's result to
 * step 2 so its row label can be checked. Pictures are written to a temporary folder. A ".json"
 * file beside a picture holds the words the OCR is to return; without one, the picture cannot be
 * read. After each upload the store is read under its lock, checking the saved fields, the flags,
 * and that each picture URL names an object held.
 */
package net.fenrito.app.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Driver;
import standin.StandInServer;

/** The documents of step 2, each from its row: OCR reads the licences, OSS stores the pictures, the server keeps the record, the row shows it uploaded. */
@RunWith(RobolectricTestRunner.class)
public class DocumentUploadTest {
    /**
     * The alert that an upload screen shows when the OCR cannot read a picture.
     */
    private static final String UNREADABLE = "证件信息读取失败,请上传正确的证件照片";
    /**
     * Files are deleted after each test, so a name can be reused in another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    /**
     * driverId and step2 are set by stepTwo and must be set before open is called.
     */
    private int driverId;
    private Activity step2;
    /**
     * Set by open and used by back, so back only works for a screen that open built.
     */
    private ShadowActivity.IntentForResult asked;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // Granting storage permission up front keeps a permission request out of the picker flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void theDrivingLicenceIsReadUploadedAndKept() throws Exception {
        stepTwo("is_card", "1");
        Activity upload = open(R.id.Upload_driving_license_image, UploadDriverLicenseActivity.class);
        // Without words the OCR fails: the alert shows and the front hint stays visible.
        pick(upload, R.id.id_font_layout, "unreadable.jpg", null, true);
        StandIn.waitFor(() -> alertSays(UNREADABLE));
        assertEquals(View.VISIBLE, upload.findViewById(R.id.id_font_hint).getVisibility());

        // Each OCR key fills one field. For example, the 证号 value appears in the licence number
        // field and is later stored as patente_number.
        pick(upload, R.id.id_font_layout, "front.jpg", "{\"words_result\":{\"准驾车型\":{\"words\":\"C1\"},\"初次领证日期\":{\"words\":\"2012-05-20\"},"
                + "\"有效期限\":{\"words\":\"2018-06-01至2028-06-01\"},\"证号\":{\"words\":\"230102199001011234\"}}}", true);
        StandIn.waitFor(() -> upload.findViewById(R.id.id_font_hint).getVisibility() == View.GONE);
        assertEquals("C1", StandIn.text(upload, R.id.driving_license_scan_准驾车型));
        assertEquals("2012-05-20", StandIn.text(upload, R.id.driving_license_scan_初次领证日期));
        assertEquals("230102199001011234", StandIn.text(upload, R.id.driving_license_scan_驾驶证号));
        assertEquals("2018-06-01至2028-06-01", StandIn.text(upload, R.id.driving_license_scan_有效期限));
        // The back side is read as well, and its hint must disappear.
        pick(upload, R.id.id_back_layout, "back.jpg", "{\"words_result\":{\"档案编号\":{\"words\":\"230100123456\"}}}", true);
        StandIn.waitFor(() -> upload.findViewById(R.id.id_back_hint).getVisibility() == View.GONE);
        upload.findViewById(R.id.confrim_upload).performClick();
        // back waits for the screen to finish with the success toast before handing its result to
        // step 2.
        back(upload);

        assertEquals("已上传", StandIn.text(step2, R.id.driver_tv));
        synchronized (server.store()) {
            Driver d = server.store().drivers.get(driverId);
            assertEquals("230102199001011234", d.documents.get("patente_number"));
            assertEquals("2012-05-20", d.documents.get("driverlicenseon"));
            assertEquals("2018-06-01至2028-06-01", d.documents.get("driverlicenseoff"));
            // Both sides of the licence must be held as objects.
            assertStored(d.documents, "patente_home", "patente_prsident");
            assertEquals(1, d.flag("is_driver"));
        }
    }

    @Test
    public void theVehicleLicenceIsReadUploadedWithTheCarPhotoAndKept() throws Exception {
        // With is_own_vehile set, the vehicle licence row is shown and can be opened.
        stepTwo("is_card", "1", "is_own_vehile", "1");
        Activity upload = open(R.id.Upload_ply_license_image, UploadFlyLicenseActivity.class);
        pick(upload, R.id.id_font_layout, "front.jpg", "{\"words_result\":{\"车辆识别代号\":{\"words\":\"LSVAA4182E2123456\"},"
                + "\"车辆类型\":{\"words\":\"小型轿车\"},\"品牌型号\":{\"words\":\"大众牌SVW7182\"},\"发证日期\":{\"words\":\"20180301\"},"
                + "\"所有人\":{\"words\":\"张伟\"},\"号牌号码\":{\"words\":\"黑A12345\"},\"使用性质\":{\"words\":\"非营运\"},"
                + "\"发动机号码\":{\"words\":\"E123456\"},\"注册日期\":{\"words\":\"20180301\"}}}", true);
        StandIn.waitFor(() -> upload.findViewById(R.id.id_font_hint).getVisibility() == View.GONE);
        assertEquals("黑A12345", StandIn.text(upload, R.id.vehicle_license_scan_车牌号));
        assertEquals("LSVAA4182E2123456", StandIn.text(upload, R.id.vehicle_license_scan_vin));
        assertEquals("张伟", StandIn.text(upload, R.id.vehicle_license_scan_车辆所有人));
        // The back side fails while the front's values stay in place, and the back hint stays
        // visible.
        pick(upload, R.id.id_back_layout, "unreadable.jpg", null, true);
        StandIn.waitFor(() -> alertSays(UNREADABLE));
        assertEquals(View.VISIBLE, upload.findViewById(R.id.id_back_hint).getVisibility());
        // The seat count text "5人" is later stored as the number 5 in seating.
        pick(upload, R.id.id_back_layout, "back.jpg", "{\"words_result\":{\"核定载人数\":{\"words\":\"5人\"}}}", true);
        StandIn.waitFor(() -> upload.findViewById(R.id.id_back_hint).getVisibility() == View.GONE);
        assertEquals("5人", StandIn.text(upload, R.id.vehicle_license_scan_核载人数));
        // The car photo is not read by the OCR, so there is no words file and no wait for the
        // token.
        pick(upload, R.id.id_car_layout, "car.jpg", null, false);
        StandIn.waitFor(() -> upload.findViewById(R.id.id_car_hint).getVisibility() == View.GONE);
        ((EditText) upload.findViewById(R.id.vehicle_license_scan_车辆颜色)).setText("白色");
        Thread.sleep(1000); // the form ignores taps less than a second apart
        upload.findViewById(R.id.confrim_upload).performClick();
        back(upload);

        // The row shows uploaded only after step 2 has received the upload screen's result.
        assertEquals("已上传", StandIn.text(step2, R.id.ply_tv));
        synchronized (server.store()) {
            Driver d = server.store().drivers.get(driverId);
            assertEquals("黑A12345", d.documents.get("vehicleno"));
            assertEquals("白色", d.documents.get("platecolor"));
            assertEquals("E123456", d.documents.get("engineid"));
            assertStored(d.documents, "driving_permit_front", "driving_permit_side", "vehicle_photos");
            assertEquals(5, d.seating);
            assertEquals(1, d.flag("is_license"));
        }
    }

    @Test
    public void theQualificationCertificateIsUploadedWithItsNumberAuthorityAndDates() throws Exception {
        // is_certification 1 makes the qualification row available.
        stepTwo("is_card", "1", "is_certification", "1");
        Activity upload = open(R.id.Upload_nvq_image, UploadNVQActivity.class);
        // This certificate is not read by the OCR; its number and authority are typed in instead.
        pick(upload, R.id.id_font_layout, "nvq.jpg", null, false);
        StandIn.waitFor(() -> upload.findViewById(R.id.id_font_hint).getVisibility() == View.GONE);
        ((EditText) upload.findViewById(R.id.id_card_scan_name)).setText("230102012345");
        ((EditText) upload.findViewById(R.id.id_card_scan_sex)).setText("哈尔滨市交通运输局");
        // Month 3 is set as 3 in the middle column and shows as 03 in the field, so the picker
        // holds real month numbers and the text is zero-padded.
        date(upload, R.id.rl_fa, 2015, 3, 1);
        date(upload, R.id.rl_shen, 2014, 12, 20);
        // The issue date is shown in the field named id_card_scan_cardno.
        assertEquals("2015-03-01", StandIn.text(upload, R.id.id_card_scan_cardno));
        upload.findViewById(R.id.confrim_upload).performClick();
        back(upload);

        assertEquals("已上传", StandIn.text(step2, R.id.nvq_tv));
        synchronized (server.store()) {
            Driver d = server.store().drivers.get(driverId);
            // The typed number and authority are stored as they were entered.
            assertEquals("230102012345", d.documents.get("tourne_certificat"));
            assertEquals("哈尔滨市交通运输局", d.documents.get("auhor"));
            assertEquals("2015-03-01", d.documents.get("concesseur_start_time"));
            assertEquals("2014-12-20", d.documents.get("demande_initiale_time"));
            assertStored(d.documents, "tourne_certificat_img");
            assertEquals(1, d.flag("is_cruise"));
        }
    }

    @Test
    public void theTransportPermitIsUploadedAndKept() throws Exception {
        stepTwo("is_card", "1", "is_own_vehile", "1", "is_license", "1", "is_transport", "1");
        Activity upload = open(R.id.Upload_tran_image, UploadTranSportActivity.class);
        // Confirming before any picture is chosen only shows a toast.
        upload.findViewById(R.id.confrim_upload).performClick();
        assertEquals("请上传运输证", ShadowToast.getTextOfLatestToast());
        pick(upload, R.id.id_font_layout, "permit.jpg", null, false);
        StandIn.waitFor(() -> upload.findViewById(R.id.id_font_hint).getVisibility() == View.GONE);
        upload.findViewById(R.id.confrim_upload).performClick();
        back(upload);

        assertEquals("已上传", StandIn.text(step2, R.id.tran_tv));
        synchronized (server.store()) {
            Driver d = server.store().drivers.get(driverId);
            assertStored(d.documents, "transportation_img");
            assertEquals(1, d.flag("is_transportation"));
        }
    }

    @Test
    public void anUploadedTransportPermitIsNotOpenedAgain() throws Exception {
        stepTwo("is_card", "1", "is_own_vehile", "1", "is_license", "1", "is_transport", "1");
        Activity upload = open(R.id.Upload_tran_image, UploadTranSportActivity.class);
        pick(upload, R.id.id_font_layout, "permit.jpg", null, false);
        StandIn.waitFor(() -> upload.findViewById(R.id.id_font_hint).getVisibility() == View.GONE);
        upload.findViewById(R.id.confrim_upload).performClick();
        back(upload);

        // Clears what earlier taps started, so the check below sees only the row tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Thread.sleep(1000); // rows ignore taps less than a second apart
        step2.findViewById(R.id.Upload_tran_image).performClick();
        // Once the permit is uploaded, the row starts nothing.
        assertNull(shadowOf(step2).getNextStartedActivityForResult());
    }

    @Test
    public void aPictureUploadedAfterItsScreenWasClosedIsNotShown() throws Exception {
        stepTwo("is_card", "1", "is_own_vehile", "1", "is_license", "1", "is_transport", "1");
        Thread.sleep(1000); // rows ignore taps less than a second apart
        step2.findViewById(R.id.Upload_tran_image).performClick();
        // The controller is kept, not just the activity, so the screen can be torn down while its
        // upload is running.
        ActivityController<UploadTranSportActivity> screen = Robolectric.buildActivity(UploadTranSportActivity.class,
                shadowOf(step2).getNextStartedActivityForResult().intent).setup();
        pick(screen.get(), R.id.id_font_layout, "permit.jpg", null, false);
        // The screen is destroyed while the picture upload is still in flight.
        screen.pause().stop().destroy();
        // Polls until the store holds an object, meaning the upload reached the server.
        StandIn.waitFor(() -> {
            synchronized (server.store()) {
                return !server.store().objects.isEmpty();
            }
        });
        // The test has no assertion after this point; it fails only if the answer, arriving at the
        // destroyed screen, makes something throw.
        StandIn.pause(500); // the upload's answer reaches the closed screen
    }

    @Test
    public void anInsurancePhotoWhoseProviderGivesNoPathIsUploaded() throws Exception {
        // Built with no extras and no driver, so only the picture path is exercised.
        Activity upload = Robolectric.buildActivity(UploadInsuranceActivity.class).setup().get();
        upload.findViewById(R.id.img_layout).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        // A content URI that gives no file path, only a stream.
        Uri photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A1");
        // Registering the bytes lets the content resolver open the URI.
        shadowOf(upload.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}));
        // Delivered as the picker's result, with the URI as its data.
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        StandIn.waitFor(() -> {
            // Each poll moves the main looper's clock 100 ms forward, so a preview posted with a
            // delay gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the preview shows 100 ms after the upload
            return upload.findViewById(R.id.id_font_hint).getVisibility() == View.GONE;
        });
    }

    /** A driver who did step 1 (the control call's other fields follow) logs in and is on step 2. */
    private void stepTwo(String... flags) throws Exception {
        List<String> form = new ArrayList<>(List.of("phone", "13800000000", "password", "secret1", "is_attestation", "0"));
        form.addAll(List.of(flags));
        // The numeric id is kept for store lookups.
        driverId = StandIn.post(server, "/stub/driver", form.toArray(new String[0])).getAsJsonObject("data").get("id").getAsInt();
        // The intent that logIn returns opens step 2 for this driver.
        step2 = Robolectric.buildActivity(AttestationNewTwoActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
    }

    /** Taps the row of step 2 and opens the upload screen it asks for. */
    private <T extends Activity> T open(int row, Class<T> screen) throws Exception {
        Thread.sleep(1000); // rows ignore taps less than a second apart
        step2.findViewById(row).performClick();
        // Kept so that back replies to this same request.
        asked = shadowOf(step2).getNextStartedActivityForResult();
        // The row must ask for the expected upload screen.
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, asked.intent).setup().get();
    }

    /** The upload screen closes once the server took the document; step 2 gets its answer. */
    private void back(Activity upload) {
        // The screen finishes only after the server has answered.
        StandIn.waitFor(upload::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // Hands the code and data the upload screen set to step 2, as a real return would.
        shadowOf(step2).receiveResult(asked.intent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
    }

    /**
     * Taps a picture slot and returns a picture from the picker; the OCR reads the words beside it
     * (none: it can't read the picture). For a slot the OCR reads, the OCR key must arrive first.
     */
    private void pick(Activity screen, int slot, String name, String words, boolean ocr) throws Exception {
        Thread.sleep(1000); // the picker ignores taps less than 0.8 s apart
        screen.findViewById(slot).performClick();
        // The request is taken first so the result can be matched to it.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        if (ocr) {
            // For OCR slots, the picture is handed over only once the OCR client holds its token.
            StandIn.waitFor(DocumentUploadTest::ocrReady);
        }
        File picture = folder.newFile(name);
        // The first two bytes are the JPEG start marker; the rest is filler.
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        if (words != null) {
            // The words file is named after the picture's path plus ".json".
            Files.write(new File(picture.getPath() + ".json").toPath(), words.getBytes(StandardCharsets.UTF_8));
        }
        LocalMedia chosen = new LocalMedia();
        chosen.setPath(picture.getPath());
        // Marked as compressed with the same path, so the screen finds the file whether it reads
        // the path or the compressed path.
        chosen.setCompressed(true);
        chosen.setCompressPath(picture.getPath());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(chosen))));
    }

    /** Opens the date picker of the row and confirms the date. */
    private static void date(Activity screen, int row, int year, int month, int day) {
        screen.findViewById(row).performClick();
        // Lets the click's work run so the dialog is showing before it is searched.
        StandIn.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> found = new ArrayList<>();
        // Columns and texts are gathered in layout order.
        collect(picker.getWindow().getDecorView(), found);
        List<NumberPicker> columns = new ArrayList<>();
        for (View v : found) {
            if (v instanceof NumberPicker) {
                columns.add((NumberPicker) v);
            }
        }
        // Year, month and day are assumed to be the first three columns, in that order.
        columns.get(0).setValue(year);
        columns.get(1).setValue(month);
        columns.get(2).setValue(day);
        for (View v : found) {
            // Every text reading 确定 is clicked.
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
    }

    /** The picker's columns and texts, in layout order. */
    private static void collect(View view, List<View> found) {
        // A NumberPicker is kept whole and not descended into, so its inner text field is never
        // collected as a text.
        if (view instanceof NumberPicker || view instanceof TextView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static boolean alertSays(String message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // False when no alert exists or it is closed; otherwise its message must equal the text.
        return alert != null && alert.isShowing() && message.contentEquals(shadowOf(alert).getMessage());
    }

    /** Every picture the documents name is an object the OSS stand-in holds. */
    private void assertStored(Map<String, String> documents, String... pictures) {
        for (String p : pictures) {
            String url = documents.get(p);
            // The key is the part of the URL after "/oss/": for ".../oss/a.jpg", indexOf plus 5
            // gives "a.jpg".
            assertTrue(p, server.store().objects.containsKey(url.substring(url.indexOf("/oss/") + 5)));
        }
    }

    /** Whether the OCR stand-in holds the access token the app asked for with the server's key pair. */
    private static boolean ocrReady() {
        try {
            // accessToken is private, so it is read by reflection; the token is non-null once the
            // app has fetched it.
            Field token = OCR.class.getDeclaredField("accessToken");
            token.setAccessible(true);
            return token.get(OCR.getInstance(null)) != null;
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test as an assertion error, not as an exception thrown by
            // the test.
            throw new AssertionError(e);
        }
    }
}
