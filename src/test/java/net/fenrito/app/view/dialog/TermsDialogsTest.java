/*
 * Builds CommonDialog and CommonTwoDialog on a themed AppCompat activity, each with a listener
 * that appends a tag to calls, then taps their buttons in turn. tap shows a dialog, checks that
 * back leaves it showing and that the button carries the expected label, then clicks it. The final
 * list checks both which listener each button reaches and the order of the four taps.
 */
package net.fenrito.app.view.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

import net.fenrito.app.StandIn;
import net.fenrito.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The first-run terms dialogs, wired the way LoginActivity wires them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TermsDialogsTest {

    private AppCompatActivity activity;
    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    @After
    public void freshProcess() {
        StandIn.stop(null);
    }

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    /** Shows the dialog, checks that back does not leave it, then taps the button with the given label. */
    private void tap(Dialog dialog, int button, String label) {
        dialog.show();
        // Idling the main looper lets the show finish, so the dialog's views can be found.
        shadowOf(getMainLooper()).idle();
        // Back is pressed first, and the dialog must still be showing afterwards, so back cannot
        // close it without a choice.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        TextView view = dialog.findViewById(button);
        assertEquals(label, view.getText().toString());
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private CommonDialog terms() {
        // This override may throw Exception, which the listener interface's method must therefore
        // declare.
        return new CommonDialog(activity).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() throws Exception {
                calls.add("agree");
            }

            @Override
            public void onNegativeClick() {
                calls.add("refuse");
            }
        });
    }

    private CommonTwoDialog secondPrompt() {
        return new CommonTwoDialog(activity).setOnClickBottomListener(new CommonTwoDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                calls.add("read again");
            }

            @Override
            public void onNegativeClick() {
                calls.add("exit");
            }
        });
    }

    @Test
    public void eachButtonOfBothTermsDialogsReachesItsListener() {
        // Every call builds a fresh dialog, and the expected list at the end matches these four
        // taps one to one, in order.
        tap(terms(), R.id.negative, "不同意");
        tap(secondPrompt(), R.id.positive, "查看协议");
        tap(terms(), R.id.positive, "同意");
        tap(secondPrompt(), R.id.negative, "退出应用");
        assertEquals(Arrays.asList("refuse", "read again", "agree", "exit"), calls);
    }
}
