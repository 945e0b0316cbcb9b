/*
 * Exercises account security against a local StandInServer: changing the password, with a
 * mismatched confirmation refused first, and cancelling the account. Each test logs in through
 * StandIn.logIn before opening the account screen, because no "login_id" is stored in @Before.
 * Server state is read under a lock on the store object to check that a refused change leaves the
 * old password and that cancelling removes the driver.
 */
package net.fenrito.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.login.LoginActivity;
import net.fenrito.app.main.MainActivity;
import net.fenrito.app.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Account security: the password is changed (a mismatch refused) and the new one logs in; the account is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private StandInServer server;
    private int driverId;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        driverId = StandIn.driver(server, "13800000000", "secret1");
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void thePasswordIsChangedAfterAMismatchIsRefusedAndTheNewOneLogsIn() throws Exception {
        StandIn.logIn("13800000000", "secret1");
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        safe.findViewById(R.id.password_layout).performClick();
        AccountSafeUpdatePasswordActivity change = StandIn.next(safe, AccountSafeUpdatePasswordActivity.class);
        // Requests an SMS code. StandIn.typeSmsCode takes the code the server issued for the phone
        // and types it into the change screen.
        change.findViewById(R.id.sub_code).performClick();
        StandIn.typeSmsCode(server, "13800000000", change);
        ((EditText) change.findViewById(R.id.new_password_edit)).setText("newpass2");
        ((EditText) change.findViewById(R.id.once_pass_edit)).setText("newpass3");
        change.findViewById(R.id.submit_btn).performClick();
        StandIn.idle();
        assertTrue(StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "两次密码不一致"));
        ShadowDialog.getLatestDialog().findViewById(R.id.posit_text).performClick();
        synchronized (server.store()) {
            // The password on the server is unchanged after the refused attempt.
            assertEquals("secret1", server.store().drivers.get(driverId).password);
        }

        ((EditText) change.findViewById(R.id.once_pass_edit)).setText("newpass2");
        change.findViewById(R.id.submit_btn).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改成功"));
        ShadowDialog.getLatestDialog().findViewById(R.id.posit_text).performClick();
        assertTrue(change.isFinishing());

        Thread.sleep(1000); // the login button ignores taps less than a second after the first login's
        // Logs in through a fresh LoginActivity with the new password. Reaching MainActivity
        // proves the server accepted it.
        Intent next = StandIn.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000000", "newpass2");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theAccountIsCancelledOnTheServerAndTheDriverIsLoggedOut() throws Exception {
        StandIn.logIn("13800000000", "secret1");
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        safe.findViewById(R.id.logout_layout).performClick();
        // Cancelling the account needs the dialog's confirmation and ends on the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.posit_text).performClick();
        StandIn.next(safe, LoginActivity.class);
        assertEquals("账户已注销", ShadowToast.getTextOfLatestToast());
        // Reading with default 0 shows that "login_id" is either 0 or no longer stored after the
        // cancellation.
        assertEquals(0, SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0));
        synchronized (server.store()) {
            assertFalse(server.store().drivers.containsKey(driverId));
        }
    }
}
