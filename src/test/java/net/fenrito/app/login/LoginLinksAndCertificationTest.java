/*
 * Covers the login screen's two terms links and where a login sends drivers at different
 * certification stages. The first test accepts the terms dialog, then clicks each clickable span
 * and checks the title of the web screen it opens. The second test creates three drivers: one with
 * no certification, one with is_attestation 3 whose documents are all flagged except the driver's
 * licence, and one with is_attestation 1. It checks the screen or dialog each login leads to, then
 * approves the third driver and logs in again to reach the main screen.
 */
package net.fenrito.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.authentication.AttestationNewActivity;
import net.fenrito.app.authentication.AttestationNewTwoActivity;
import net.fenrito.app.main.MainActivity;
import net.fenrito.app.web.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The login screen's links to the terms, and where a login leads a driver who is not certified yet. */
@RunWith(RobolectricTestRunner.class)
public class LoginLinksAndCertificationTest {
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
    public void theTermsLinksOpenTheUserAgreementAndThePrivacyTerms() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The terms dialog appears on the first start and must be accepted before the screen is
        // used.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        TextView terms = login.findViewById(R.id.tk_tv);
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.getText().length(), ClickableSpan.class);
        // Exactly two spans: the first links the user agreement and the second the privacy terms.
        assertEquals(2, links.length);

        links[0].onClick(terms);
        WebActivity agreement = StandIn.next(login, WebActivity.class);
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.title_content)).getText().toString());
        links[1].onClick(terms);
        WebActivity privacy = StandIn.next(login, WebActivity.class);
        assertEquals("隐私条款", ((TextView) privacy.findViewById(R.id.title_content)).getText().toString());
    }

    @Test
    public void anUncertifiedDriverIsSentToCertificationAndOneUnderReviewWaitsUntilApproved() throws Exception {
        // This driver has company_id 0 and no certification at all.
        int alone = StandIn.post(server, "/stub/driver", "phone", "13800000001", "password", "secret1", "company_id", "0",
                "is_attestation", "0").getAsJsonObject("data").get("id").getAsInt();
        int rejected = StandIn.post(server, "/stub/driver", "phone", "13800000002", "password", "secret2",
                "is_attestation", "3", "is_license", "1", "is_card", "1", "is_certification", "1", "is_transport", "1")
                .getAsJsonObject("data").get("id").getAsInt();
        StandIn.post(server, "/stub/driver", "phone", "13800000003", "password", "secret3", "is_attestation", "1");

        // StandIn.logIn returns the intent the login leads to without a login screen.
        Intent first = StandIn.logIn("13800000001", "secret1");
        assertEquals(AttestationNewActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("" + alone, first.getStringExtra("id"));
        // The -1 default would show that the extra was missing; 0 shows it was sent unset.
        assertEquals(0, first.getIntExtra("is_license", -1));

        LoginActivity login = loginScreen("13800000002", "secret2");
        Intent second = started(login);
        assertEquals(AttestationNewTwoActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("" + rejected, second.getStringExtra("id"));
        assertEquals(1, second.getIntExtra("is_license", 0));
        assertEquals(1, second.getIntExtra("is_card", 0));
        // is_driver was never posted for this driver, so it arrives as 0.
        assertEquals(0, second.getIntExtra("is_driver", -1));
        assertEquals(1, second.getIntExtra("is_certification", 0));
        assertEquals(1, second.getIntExtra("is_transport", 0));
        // The login screen finishes after sending the driver on to the second certification
        // screen.
        assertTrue(login.isFinishing());

        LoginActivity waiting = loginScreen("13800000003", "secret3");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "审核中，请等待！"));
        // A driver under review gets only the waiting dialog: no screen is started and the login
        // screen stays open.
        assertNull(shadowOf(waiting).getNextStartedActivity());
        assertFalse(waiting.isFinishing());

        Dialog review = ShadowDialog.getLatestDialog();
        // The dialog is dismissed before approval, so the second tap on login starts from a clear
        // screen.
        review.findViewById(R.id.posit_text).performClick();
        StandIn.post(server, "/stub/driver/approve", "phone", "13800000003");
        Thread.sleep(1000); // the app drops taps less than a second after the last one
        waiting.findViewById(R.id.login_btn).performClick();
        assertEquals(MainActivity.class.getName(), started(waiting).getComponent().getClassName());
    }

    private static Intent started(LoginActivity login) {
        // Waits until an activity has been started, then takes its intent off the queue, so the
        // next call sees only later starts.
        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** A fresh login screen (the terms were accepted on an earlier start) on which the driver taps login. */
    private static LoginActivity loginScreen(String phone, String password) throws InterruptedException {
        // The pause keeps this tap from falling within a second of the previous one, which the app
        // would drop.
        Thread.sleep(1000); // the app drops taps less than a second after the last one
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        // The password field only appears once a phone number is entered, so the test waits before
        // filling it.
        StandIn.waitFor(() -> login.findViewById(R.id.pwd_layout).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((CheckBox) login.findViewById(R.id.check_agreement)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }
}
