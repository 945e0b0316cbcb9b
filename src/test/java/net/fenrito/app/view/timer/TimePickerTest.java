/*
 * Checks which hours and minute slots TimePicker offers. The default time zone is set so that
 * local time is a chosen hour and minute, and then each wheel is turned as a user would turn it.
 * pickerAt sets the zone and inflates the picker from the popup layout, offered reads every value
 * a wheel accepts, and range builds the expected lists. The tests cover the middle of the day, the
 * last slot of an hour and the last slot of the day, along with clear and getCurrent. restoreZone
 * puts the default zone back after each test.
 */
package net.fenrito.app.view.timer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.IntSupplier;

import androidx.appcompat.app.AppCompatActivity;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimePickerTest {

    /**
     * Saved so restoreZone can undo the zone that pickerAt installs.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final List<int[]> changes = new ArrayList<>();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        StandIn.stop(null);
    }

    /** RouteSetActivity's time popup built at hour:minute:01 (the lists hold for the minutes up to the next slot). */
    private TimePicker pickerAt(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Milliseconds elapsed since midnight UTC at this moment.
        long nowOfDay = ((utc.get(Calendar.HOUR_OF_DAY) * 60L + utc.get(Calendar.MINUTE)) * 60
                + utc.get(Calendar.SECOND)) * 1000 + utc.get(Calendar.MILLISECOND);
        long day = 24 * 3600 * 1000L;
        // The offset that makes local time hour:minute:01; for example, at 10:00:00.000 UTC a
        // target of 14:21:01 gives 51,661,000 − 36,000,000 = 15,661,000 ms.
        long offset = (((hour * 60L + minute) * 60 + 1) * 1000 - nowOfDay) % day;
        // Moves the offset into the range −12 h to +12 h, which also corrects the negative
        // remainders Java's % can give; for example, 20 h becomes (20 + 24 + 12) mod 24 − 12 = −4
        // h.
        offset = (offset + day + day / 2) % day - day / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        // The picker is taken from the popup's own layout, so its wheels are set up as they are in
        // the app.
        TimePicker picker = View.inflate(activity, R.layout.popup_window_time_select_view, null).findViewById(R.id.tp_test);
        picker.setOnChangeListener((h, m) -> changes.add(new int[]{h, m}));
        return picker;
    }

    /** Every value the wheel offers, found by turning it through its rows as the user would. */
    private static List<Integer> offered(TimePicker picker, int wheelIndex, IntSupplier value) {
        WheelView wheel = (WheelView) picker.getChildAt(wheelIndex);
        List<Integer> values = new ArrayList<>();
        // Stops at the first index the wheel does not land on, which is taken as the end of its
        // rows.
        for (int i = 0; ; i++) {
            wheel.setCurrentItem(i);
            if (wheel.getCurrentItem() != i) {
                return values;
            }
            values.add(value.getAsInt());
        }
    }

    private static List<Integer> range(int from, int to, int step) {
        List<Integer> values = new ArrayList<>();
        for (int v = from; v <= to; v += step) {
            values.add(v);
        }
        return values;
    }

    @Test
    public void todayOffersTheHoursFromNowAndOnlyTheMinuteSlotsStillAheadInThisHour() {
        TimePicker picker = pickerAt(14, 21);
        assertEquals(range(14, 23, 1), offered(picker, 0, picker::getHourOfDay));
        ((WheelView) picker.getChildAt(0)).setCurrentItem(1);
        // Picking the second hour, 15, is reported to the listener as 15:00.
        assertEquals(15, changes.get(changes.size() - 1)[0]);
        assertEquals(0, changes.get(changes.size() - 1)[1]);
        // A later hour offers every slot from 0 to 50.
        assertEquals(range(0, 50, 10), offered(picker, 1, picker::getMinute));
        ((WheelView) picker.getChildAt(0)).setCurrentItem(0);
        // Back on hour 14, slot 20 is already past at 14:21:01, so only 30, 40 and 50 remain.
        assertEquals(Arrays.asList(30, 40, 50), offered(picker, 1, picker::getMinute));

        // clear lifts today's limit and offers all 24 hours; getCurrent brings the limit back.
        picker.clear();
        assertEquals(range(0, 23, 1), offered(picker, 0, picker::getHourOfDay));
        picker.getCurrent();
        assertEquals(range(14, 23, 1), offered(picker, 0, picker::getHourOfDay));
        ((WheelView) picker.getChildAt(0)).setCurrentItem(0);
        assertEquals(Arrays.asList(30, 40, 50), offered(picker, 1, picker::getMinute));
    }

    @Test
    public void pastTheLastSlotOfTheHourTheListStartsAtTheNextHourWithEverySlot() {
        // At 8:55 the hour's last slot, 50, has passed, so hour 8 is dropped and hour 9 offers
        // every slot.
        TimePicker picker = pickerAt(8, 55);
        assertEquals(range(9, 23, 1), offered(picker, 0, picker::getHourOfDay));
        ((WheelView) picker.getChildAt(0)).setCurrentItem(0);
        assertEquals(range(0, 50, 10), offered(picker, 1, picker::getMinute));
    }

    @Test
    public void pastTheDaysLastSlotNoHourIsLeftAndTheTimeStillReads() {
        TimePicker picker = pickerAt(23, 55);
        // At 23:55 no slot is left today, yet reading the time still gives 0:00.
        assertEquals(0, picker.getHourOfDay());
        assertEquals(0, picker.getMinute());
        picker.clear();
        assertEquals(range(0, 23, 1), offered(picker, 0, picker::getHourOfDay));
    }
}
