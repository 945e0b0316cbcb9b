/*
 * Drives the certification screens under Robolectric against a StandIn server that is started
 * fresh for each test. Drivers are made through the server's /stub/driver call. Screens are built
 * either from an intent carrying a bare id or from the intent a login returns, then taps are
 * replayed on them. What was saved is read back from the server's store while holding the store's
 * lock. The first test follows the screens from the ready page to step 1, the second covers the
 * step 1 form and its refusals, and the third covers the step 2 rows, how they gate each other and
 * the hand-in. Every helper that taps first waits one second, because the screens drop taps that
 * come less than a second apart.
 */
package net.fenrito.app.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Driver;
import standin.StandInServer;

/** Certification of a new driver: the screens after sign-up, step 1 (city, company, car type, three answers), step 2 (the documents, handing in). */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void afterSignUpTheReadyScreenLeadsThroughTheClaimPageToStepOne() throws Exception {
        // The id comes back as a string, which is the form the ready screen's "id" extra carries
        // and step 1 is later checked to receive.
        String id = newDriver("13800000000", "company_id", "0");
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are clicked.
        Activity ready = Robolectric.buildActivity(AttestationReadyActivity.class, new Intent().putExtra("id", id)).setup().get();
        ready.findViewById(R.id.go_claim).performClick();
        Activity claim = StandIn.next(ready, AttestationClaimActivity.class);
        // Besides starting the claim page, the click must finish the ready screen.
        assertTrue(ready.isFinishing());
        // The title bar's back arrow leaves the claim page and opens nothing.
        Activity left = Robolectric.buildActivity(AttestationClaimActivity.class, claim.getIntent()).setup().get();
        left.findViewById(R.id.head_img_left).performClick();
        assertTrue(left.isFinishing());
        // No started activity means the back arrow only finished the page.
        assertNull(shadowOf(left).getNextStartedActivity());
        claim.findViewById(R.id.attestation_submit).performClick();
        Activity step1 = StandIn.next(claim, AttestationNewActivity.class);
        assertTrue(claim.isFinishing());
        // The id passes from the ready screen through the claim page to step 1 unchanged.
        assertEquals(id, step1.getIntent().getStringExtra("id"));
        // Step 1 fills in its city some time after it opens, so the test polls for the text
        // instead of asserting it at once.
        StandIn.waitFor(() -> "哈尔滨市".contentEquals(((TextView) step1.findViewById(R.id.attestation_adrress)).getText()));
    }

    @Test
    public void stepOneRefusesAnEmptyChoiceAndStoresCityCompanyCarTypeAndTheThreeAnswers() throws Exception {
        // Parsed to an int because the store's drivers are looked up by a numeric id.
        int id = Integer.parseInt(newDriver("13800000000", "company_id", "0"));
        // This time step 1 gets the intent that logIn returns, not a bare id extra.
        Activity step1 = Robolectric.buildActivity(AttestationNewActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        // Waiting for the city first makes the empty-choice check run on a fully loaded screen.
        StandIn.waitFor(() -> "哈尔滨市".contentEquals(((TextView) step1.findViewById(R.id.attestation_adrress)).getText()));
        step1.findViewById(R.id.confrim_attestation).performClick();
        // With no city and company chosen, confirming only shows a toast and stays on step 1.
        assertEquals("请选择城市与公司", ShadowToast.getTextOfLatestToast());

        // One picker with three columns sets city, company and car type together. Position 1 in
        // the third column is the second kind of car, and the store is later checked to hold
        // carType 2 for it.
        choose(step1, R.id.rl_attestation_adrress, 0, 0, 1); // 哈尔滨市, 示例出行, the second kind of car
        assertEquals("示例出行", ((TextView) step1.findViewById(R.id.attestation_company)).getText().toString());
        assertEquals("专车", ((TextView) step1.findViewById(R.id.attestation_car_type)).getText().toString());
        step1.findViewById(R.id.confrim_attestation).performClick();
        // Once the city and company are set, the next refusal concerns the first of the three
        // answers.
        assertEquals("请选择是否有车", ShadowToast.getTextOfLatestToast());
        // Each answer opens a one-column picker: position 0 is yes and position 1 is no.
        choose(step1, R.id.male_tv, 0); // 是
        choose(step1, R.id.certification_tv, 1); // 否
        choose(step1, R.id.transport_tv, 0); // 是
        assertEquals("否", ((TextView) step1.findViewById(R.id.certification_tv)).getText().toString());
        step1.findViewById(R.id.confrim_attestation).performClick();

        Activity step2 = StandIn.next(step1, AttestationNewTwoActivity.class);
        assertTrue(step1.isFinishing());
        // The server thread writes the store, so reads hold its monitor to see a consistent
        // driver.
        synchronized (server.store()) {
            Driver d = server.store().drivers.get(id);
            assertEquals(351, d.cityId);
            assertEquals(1, d.companyId);
            assertEquals(2, d.carType);
            // The answers given at positions 0, 1 and 0 are kept as the flags 1, 0 and 1.
            assertEquals(1, d.flag("is_own_vehile"));
            assertEquals(0, d.flag("is_certification"));
            assertEquals(1, d.flag("is_transport"));
        }
        // Step 2 shows a row for each yes answer and hides the row tied to the no answer:
        // qualification is 0, so its row is GONE.
        assertEquals(View.VISIBLE, step2.findViewById(R.id.Upload_ply_license_image).getVisibility());
        assertEquals(View.GONE, step2.findViewById(R.id.Upload_nvq_image).getVisibility());
        assertEquals(View.VISIBLE, step2.findViewById(R.id.Upload_tran_image).getVisibility());
    }

    @Test
    public void stepTwoShowsEachDocumentOpensItsUploadRefusesAMissingOneAndHandsInACompleteDriver() throws Exception {
        // A driver with all three answers yes and only the ID card (is_card) done.
        newDriver("13800000001", "is_own_vehile", "1", "is_certification", "1", "is_transport", "1", "is_card", "1");
        Activity step2 = Robolectric.buildActivity(AttestationNewTwoActivity.class, StandIn.logIn("13800000001", "secret1")).setup().get();
        assertEquals("已上传", StandIn.text(step2, R.id.card_tv));
        for (int label : new int[]{R.id.driver_tv, R.id.ply_tv, R.id.nvq_tv, R.id.tran_tv}) {
            assertEquals("请点击上传", StandIn.text(step2, label));
        }
        // The ID-card row is already uploaded, so tapping it starts nothing.
        tap(step2, R.id.upload_id_img);
        assertNull(shadowOf(step2).getNextStartedActivity());
        assertEquals(UploadDriverLicenseActivity.class.getName(), opened(step2, R.id.Upload_driving_license_image));
        assertEquals(UploadFlyLicenseActivity.class.getName(), opened(step2, R.id.Upload_ply_license_image));
        assertEquals(UploadNVQActivity.class.getName(), opened(step2, R.id.Upload_nvq_image));
        // The transport row depends on the vehicle licence (is_license), which this driver lacks,
        // so it shows a toast instead of opening.
        tap(step2, R.id.Upload_tran_image);
        assertEquals("请先上传行驶证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step2).getNextStartedActivity());
        // With documents missing, the hand-in toast names the driving licence.
        step2.findViewById(R.id.confrim_attestation).performClick();
        assertEquals("请上传驾驶证照片", ShadowToast.getTextOfLatestToast());

        // This driver has every document flag except is_transportation, yet the hand-in below goes
        // through.
        int complete = Integer.parseInt(newDriver("13800000002", "is_own_vehile", "1", "is_certification", "1", "is_transport", "1",
                "is_card", "1", "is_driver", "1", "is_license", "1", "is_cruise", "1"));
        // This logIn overload is given a built LoginActivity and returns the intent that opens
        // step 2 for the second driver.
        Intent secondLogin = StandIn.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000002", "secret1");
        Activity done = Robolectric.buildActivity(AttestationNewTwoActivity.class, secondLogin).setup().get();
        for (int label : new int[]{R.id.card_tv, R.id.driver_tv, R.id.ply_tv, R.id.nvq_tv}) {
            assertEquals("已上传", StandIn.text(done, label));
        }
        assertEquals(UploadTranSportActivity.class.getName(), opened(done, R.id.Upload_tran_image));
        done.findViewById(R.id.confrim_attestation).performClick();
        // The hint dialog must be showing and must contain the success message.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing() && StandIn.shows(hint.getWindow().getDecorView(), "您的认证资料已经提交成功，请耐心等待客服人员与您联系"));
        // Confirming the hint starts the login screen and finishes step 2.
        hint.findViewById(R.id.posit_text).performClick();
        StandIn.next(done, LoginActivity.class);
        assertTrue(done.isFinishing());
        synchronized (server.store()) {
            // The hand-in turns the driver's is_attestation from 0 to 1.
            assertEquals(1, server.store().drivers.get(complete).flag("is_attestation"));
        }
    }

    /** A signed-up driver who has not been certified yet (the control call's other fields follow); returns the id. */
    private String newDriver(String phone, String... more) throws Exception {
        // Every driver starts with is_attestation 0 and the password the tests log in with; extra
        // key/value pairs are appended after these.
        List<String> form = new ArrayList<>(List.of("phone", phone, "password", "secret1", "is_attestation", "0"));
        form.addAll(List.of(more));
        // The reply's data.id is returned as text.
        return StandIn.post(server, "/stub/driver", form.toArray(new String[0])).getAsJsonObject("data").get("id").getAsString();
    }

    /** Opens a picker (taps less than a second apart are dropped) and confirms the given position in each column. */
    private static void choose(Activity screen, int field, int... positions) throws Exception {
        // The screens drop taps that come less than a second after the previous one.
        Thread.sleep(1000);
        screen.findViewById(field).performClick();
        // The picker shows some time after the click, so poll until the latest dialog is up.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> columns = new ArrayList<>();
        // The first walk only fills `columns` in layout order; its returned button is ignored.
        find(picker.getWindow().getDecorView(), columns);
        for (int i = 0; i < positions.length; i++) {
            // Position i goes to column i. Columns beyond the given positions keep their current
            // value.
            columns.get(i).setValue(positions[i]);
        }
        // The second walk finds the confirm button; the contains check keeps the columns from
        // being added twice.
        View ok = find(picker.getWindow().getDecorView(), columns);
        ok.performClick();
        // Confirming must close the picker.
        assertTrue(!picker.isShowing());
    }

    /** Collects the picker's columns; returns its 确定 button. */
    private static View find(View view, List<NumberPicker> columns) {
        // A NumberPicker is caught before the TextView test and is not descended into, so its own
        // text field is never taken for the button.
        if (view instanceof NumberPicker) {
            if (!columns.contains(view)) {
                columns.add((NumberPicker) view);
            }
            return null;
        }
        if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) {
            return view;
        }
        View ok = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), columns);
                // A null from a later child does not overwrite a button already found; if several
                // match, the last one wins.
                ok = found != null ? found : ok;
            }
        }
        return ok;
    }

    private static void tap(Activity screen, int row) throws InterruptedException {
        Thread.sleep(1000); // taps less than a second apart are dropped
        screen.findViewById(row).performClick();
    }

    /** The screen a tap on the row opens, for this driver. */
    private static String opened(Activity screen, int row) throws InterruptedException {
        tap(screen, row);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The opened screen must get the same "id" extra that step 2 was started with.
        assertEquals(screen.getIntent().getStringExtra("id"), next.getStringExtra("id"));
        return next.getComponent().getClassName();
    }
}
