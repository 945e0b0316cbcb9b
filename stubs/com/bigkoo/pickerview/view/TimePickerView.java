// Replacement for Android-PickerView's TimePickerView (a utility library no registry serves):
// one column for each field switched on (year, month, day, hour, minute, second), opening on the
// given date, and calls back the chosen date (kept inside the given range) on 确定.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar initial;
    private final Calendar start;
    private final Calendar end;
    private final String[] labels;
    private final NumberPicker[] columns = new NumberPicker[FIELDS.length];

    /**
     * @param type   which of year, month, day, hour, minute, second get a column
     * @param labels the text after the value in each column
     * @param date   the date the picker opens on (now if null)
     * @param start  the earliest date that can be chosen (1 January 1900 if null)
     * @param end    the latest date that can be chosen (31 December 2100 if null)
     */
    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String[] labels,
                          Calendar date, Calendar start, Calendar end) {
        super(context);
        this.listener = listener;
        this.labels = labels;
        this.start = start != null ? (Calendar) start.clone() : boundary(1900, Calendar.JANUARY, 1);
        this.end = end != null ? (Calendar) end.clone() : boundary(2100, Calendar.DECEMBER, 31);
        initial = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        clamp(initial);

        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < type.length && type[i]) {
                columns[i] = addColumn();
            }
        }
        if (columns[0] != null) {
            setRange(0, this.start.get(Calendar.YEAR), this.end.get(Calendar.YEAR), initial.get(Calendar.YEAR));
            columns[0].setOnValueChangedListener(dayRange);
        }
        if (columns[1] != null) {
            setRange(1, 1, 12, initial.get(Calendar.MONTH) + 1);
            columns[1].setOnValueChangedListener(dayRange);
        }
        if (columns[2] != null) {
            setRange(2, 1, initial.getActualMaximum(Calendar.DAY_OF_MONTH), initial.get(Calendar.DAY_OF_MONTH));
        }
        if (columns[3] != null) {
            setRange(3, 0, 23, initial.get(Calendar.HOUR_OF_DAY));
        }
        if (columns[4] != null) {
            setRange(4, 0, 59, initial.get(Calendar.MINUTE));
        }
        if (columns[5] != null) {
            setRange(5, 0, 59, initial.get(Calendar.SECOND));
        }
    }

    private static Calendar boundary(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }

    private void setRange(int index, int min, int max, int value) {
        NumberPicker column = columns[index];
        String label = index < labels.length && labels[index] != null ? labels[index] : "";
        String[] shown = new String[max - min + 1];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = (min + i) + label;
        }
        column.setDisplayedValues(null);
        column.setMinValue(min);
        column.setMaxValue(max);
        column.setDisplayedValues(shown);
        column.setValue(Math.max(min, Math.min(max, value)));
    }

    /** The day column offers the days of the year and month currently chosen. */
    private void updateDayRange() {
        if (columns[2] == null) {
            return;
        }
        Calendar month = chosenMonth();
        setRange(2, 1, month.getActualMaximum(Calendar.DAY_OF_MONTH), columns[2].getValue());
    }

    private Calendar chosenMonth() {
        Calendar c = (Calendar) initial.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (columns[0] != null) {
            c.set(Calendar.YEAR, columns[0].getValue());
        }
        if (columns[1] != null) {
            c.set(Calendar.MONTH, columns[1].getValue() - 1);
        }
        return c;
    }

    private void clamp(Calendar c) {
        if (c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        } else if (c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
    }

    @Override
    protected void onSubmit(View v) {
        // Fields without a column keep the values of the date the picker opened on.
        Calendar chosen = chosenMonth();
        int day = columns[2] != null ? columns[2].getValue() : initial.get(Calendar.DAY_OF_MONTH);
        chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < FIELDS.length; i++) {
            if (columns[i] != null) {
                chosen.set(FIELDS[i], columns[i].getValue());
            }
        }
        clamp(chosen);
        listener.onTimeSelect(chosen.getTime(), v);
    }
}
