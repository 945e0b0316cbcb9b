package net.fenrito.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fenrito.app.R;
import net.fenrito.app.im.IMClientManager;
import net.fenrito.app.main.MainActivity;
import net.fenrito.app.main.fragment.WorkBenchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The start as a new user does it: terms, phone, password, agreement, login, work bench, IM. */
@RunWith(RobolectricTestRunner.class)
public class LoginStartTest {
    private StandInServer server;
    private String imUser;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty("fenrito.server", server.baseUrl());
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/stub/driver").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write("phone=13800000000&password=secret1".getBytes(StandardCharsets.UTF_8));
        try (Scanner answer = new Scanner(c.getInputStream(), "UTF-8")) {
            Matcher m = Pattern.compile("\"imUserId\":\"(D\\d+)\"").matcher(answer.useDelimiter("\\A").next());
            assertTrue(m.find());
            imUser = m.group(1);
        }
    }

    @After
    public void stopServer() {
        IMClientManager.getInstance().release();
        server.stop();
    }

    @Test
    public void newUserAcceptsTermsLogsInAndReachesTheWorkBenchWithImLoggedIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.positive).performClick();
        idle();
        assertTrue(!terms.isShowing());

        ((EditText) login.findViewById(R.id.phone)).setText("13800000000");
        waitFor(() -> login.findViewById(R.id.pwd_layout).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.check_agreement)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();

        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        Fragment bench = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            bench = f instanceof WorkBenchFragment ? f : bench;
        }
        assertNotNull(bench);
        assertTrue(bench.getView().isShown());
        waitFor(() -> server.im().isOnline(imUser));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue(condition.getAsBoolean());
    }
}
