package net.fenrito.app.view.timer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日期选择器: one wheel with today and the following days, shown as "今天 周二", "3月6日 周三", ...
 * A change reports year, 1-based month, day of month and Calendar.DAY_OF_WEEK of the chosen day.
 */
public class DatePicker extends LinearLayout {

    /** Number of days offered, today included. */
    private static final int DAY_COUNT = 7;

    private WheelView days;
    private final ArrayList<DateObject> dateList = new ArrayList<>();
    private OnChangeListener onChangeListener;

    public DatePicker(Context context) {
        super(context);
        init(context);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < DAY_COUNT; i++) {
            dateList.add(new DateObject(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_WEEK)));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The date wheel is half the screen wide; TimePicker's two wheels take a quarter each.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = manager.getDefaultDisplay().getWidth() / 2;
        days = new WheelView(context);
        days.setLayoutParams(new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        days.setAdapter(new StringWheelAdapter(dateList, 10));
        days.setVisibleItems(3);
        days.setCyclic(false);
        days.addChangingListener((wheel, oldValue, newValue) -> change());
        addView(days);
    }

    public interface OnChangeListener {
        void onChange(int year, int month, int day, int dayOfWeek);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    private void change() {
        if (onChangeListener != null) {
            DateObject date = dateList.get(days.getCurrentItem());
            onChangeListener.onChange(date.getYear(), date.getMonth(), date.getDay(), date.getWeek());
        }
    }
}
