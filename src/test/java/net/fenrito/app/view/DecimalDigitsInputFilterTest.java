/*
 * Checks the fee field's DecimalDigitsInputFilter, paired with a four-character LengthFilter, in a
 * real EditText. Keys are appended one at a time so that each one passes the filters the way
 * typing does.
 */
package net.fenrito.app.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import net.fenrito.app.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecimalDigitsInputFilterTest {

    /** The fee field as the trip screens set it up: one digit after the point, four characters. */
    private static String typed(String keys) {
        EditText money = new EditText(RuntimeEnvironment.getApplication());
        money.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1), new InputFilter.LengthFilter(4)});
        // Each single-character append is a separate filter call; appending the whole string at
        // once would be filtered as one insertion.
        for (char key : keys.toCharArray()) {
            money.append(String.valueOf(key));
        }
        return money.getText().toString();
    }

    @After
    public void freshProcess() {
        // No server is started in these tests, so the StandIn teardown gets null.
        StandIn.stop(null);
    }

    @Test
    public void feeFieldTakesOneDecimalAndOnePointAndPrefixesALeadingPoint() {
        assertEquals("12.5", typed("12.5"));
        // The second 5 of 1.55 and the second point of 1.5. are dropped, the letter a is dropped,
        // and a leading point is turned into 0.
        assertEquals("1.5", typed("1.55"));
        assertEquals("1.5", typed("1.5."));
        assertEquals("3", typed("3a"));
        assertEquals("0.5", typed(".5"));
    }

    @Test
    public void deletingTheLastDigitIsAllowedButNotLeavingABarePoint() {
        EditText money = new EditText(RuntimeEnvironment.getApplication());
        money.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1), new InputFilter.LengthFilter(4)});
        money.append("1.5");
        // Deleting the 5 leaves 1., which is kept; deleting the 1 would leave a bare point, so the
        // filter refuses it and 1. stays.
        money.getText().delete(2, 3);
        assertEquals("1.", money.getText().toString());
        money.getText().delete(0, 1);
        assertEquals("1.", money.getText().toString());
    }
}
