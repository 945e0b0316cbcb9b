/*
 * Screen for picking a date range. The calendar's selection callback writes the start and end
 * dates into two labels. The right-hand button sends those label texts back to the caller as
 * extras under the two tag keys with result code 120, then closes the screen.
 */
package net.fenrito.app.message;

import android.content.Intent;
import android.widget.TextView;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.view.calendar.CalendarList;

/**
 * 选择日历日期Activity
 */
public class CalendarActivity extends BaseFragmentActivity {
    private TextView start_time, end_time;

    public static final String SARTDATETAG = "startDate";
    public static final String ENDDATETAG = "endDate";

    @Override
    public int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    public void initView() {
        super.initView();
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        setTextRight(R.string.posit_text);

        initCalendarView();
    }

    private void initCalendarView() {
        CalendarList calendarList = (CalendarList) findViewById(R.id.calendarList);

        // Runs on each selection and overwrites both labels, which hold the only copy of the
        // chosen range.
        calendarList.setOnDateSelected((startDate, endDate) -> {
            start_time.setText(startDate);
            end_time.setText(endDate);
        });
    }

    @Override
    public void doRight() {
        super.doRight();
        Intent intent = new Intent();
        // Sends whatever the labels currently show, even if no range was picked.
        intent.putExtra(SARTDATETAG, start_time.getText().toString());
        intent.putExtra(ENDDATETAG, end_time.getText().toString());
        setResult(120, intent);
        finish();
    }
}
