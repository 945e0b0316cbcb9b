/*
 * Robolectric tests drive the sign-up and forgotten-password screens against a fresh StandInServer
 * by typing into their fields and clicking their buttons. Each test checks its result by logging
 * in directly through the server's /api/Driver/login. The SMS code each form needs is read back
 * from the server with StandIn.smsCode after the get-code click. Setup replaces RxJava's IO
 * scheduler with the trampoline and teardown resets it, and StandIn.idle drains the main looper
 * before the next step reads the screen.
 */
package net.fenrito.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.authentication.AttestationReadyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Signing up and resetting a forgotten password, each from its screen to a login the server accepts. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // The app's calls run at the click, so each answer is on the main looper when the next step reads it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void stopServer() {
        // Restores RxJava's default scheduler handlers before the server stops, so the trampoline
        // does not carry over into later tests.
        RxJavaPlugins.reset();
        StandIn.stop(server);
    }

    @Test
    public void aNewDriverSignsUpWithTheSmsCodeAndCanLogIn() throws Exception {
        // The phone number reaches the register screen only through the tel extra; no field is
        // typed for it.
        Intent start = new Intent().putExtra("tel", "13900000001");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, start).setup().get();
        register.findViewById(R.id.getVcode).performClick();
        // The code request must have reached the server before StandIn.smsCode reads the code sent
        // to this number.
        StandIn.idle();
        type(register, R.id.vcode, StandIn.smsCode(server, "13900000001"));
        type(register, R.id.password, "newpass88");
        type(register, R.id.reconfirm, "newpass88");
        ((CheckBox) register.findViewById(R.id.check_agreement)).setChecked(true);
        register.findViewById(R.id.confrim_regist).performClick();
        StandIn.idle();

        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(AttestationReadyActivity.class.getName(), next.getComponent().getClassName());
        // The register screen is expected to close once it hands over to AttestationReadyActivity.
        assertTrue(register.isFinishing());
        // The new driver's id comes back as a string extra and keys the server's driver store.
        int id = Integer.parseInt(next.getStringExtra("id"));
        // A login code of 200 means the server accepted the new password.
        assertEquals(200, login("13900000001", "newpass88"));
        // The new driver's is_attestation flag starts at 0.
        assertEquals(0, server.store().drivers.get(id).flag("is_attestation"));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        StandIn.driver(server, "13900000002", "oldpass11");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent().putExtra("phone", "13900000002")).setup().get();
        forget.findViewById(R.id.getVcode).performClick();
        StandIn.idle();
        type(forget, R.id.code_ed, StandIn.smsCode(server, "13900000002"));
        type(forget, R.id.pass_ed, "newpass22");
        type(forget, R.id.reput_ed, "newpass22");
        forget.findViewById(R.id.confrim_regist).performClick();
        StandIn.idle();

        // The reset screen reports success in a dialog's hint_text, not in a toast.
        TextView said = ShadowDialog.getLatestDialog().findViewById(R.id.hint_text);
        assertEquals("修改成功", said.getText().toString());
        assertEquals(200, login("13900000002", "newpass22"));
        // 400 for the old password shows that the reset replaced it rather than adding a second
        // valid password.
        assertEquals(400, login("13900000002", "oldpass11"));
    }

    @Test
    public void theCodeIsTextedToTheNumberTypedOnTheResetScreen() throws Exception {
        StandIn.driver(server, "13900000002", "oldpass11");
        // The extra names 13900000003, but the code is read for, and the login made with, the
        // 13900000002 typed into phone_ed, so the typed number is the one the screen uses.
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent().putExtra("phone", "13900000003")).setup().get();
        type(forget, R.id.phone_ed, "13900000002");
        forget.findViewById(R.id.getVcode).performClick();
        StandIn.idle();
        type(forget, R.id.code_ed, StandIn.smsCode(server, "13900000002"));
        type(forget, R.id.pass_ed, "newpass22");
        type(forget, R.id.reput_ed, "newpass22");
        forget.findViewById(R.id.confrim_regist).performClick();
        StandIn.idle();

        assertEquals(200, login("13900000002", "newpass22"));
    }

    private int login(String phone, String password) throws Exception {
        // Posts phone and password as form fields and returns the code field of the JSON answer,
        // e.g. 200 for an accepted login or 400 for a refused one.
        return StandIn.post(server, "/api/Driver/login", "phone", phone, "password", password).get("code").getAsInt();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }
}
