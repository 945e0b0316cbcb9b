// Replacement for the codbking DatePickDialog, in its date-range form (a utility library no
// registry serves): a Dialog built in code with a title, a line showing the chosen range in the
// message format, a start and an end DatePicker (limited to the year limit around this year) and
// 取消/确定; 确定 calls OnSureLisener.onSure(start, end) with the earlier date first.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final DatePicker startPicker;
    private final DatePicker endPicker;
    private String messageFormat = "yyyy-MM-dd";
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;

    public DatePickDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        root.addView(titleView, matchWrap());

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(pad, pad / 2, pad, pad / 2);
        root.addView(messageView, matchWrap());

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.VERTICAL);
        startPicker = new DatePicker(context);
        endPicker = new DatePicker(context);
        pickers.addView(label(context, "开始日期", pad), matchWrap());
        pickers.addView(startPicker, matchWrap());
        pickers.addView(label(context, "结束日期", pad), matchWrap());
        pickers.addView(endPicker, matchWrap());
        ScrollView scroll = new ScrollView(context);
        scroll.addView(pickers);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(context, "取消", pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView sure = button(context, "确定", pad);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSureLisener != null) {
                    Date start = startDate();
                    Date end = endDate();
                    if (start.after(end)) {
                        onSureLisener.onSure(end, start);
                    } else {
                        onSureLisener.onSure(start, end);
                    }
                }
                dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bar, matchWrap());

        DatePicker.OnDateChangedListener changed = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                showRange();
                if (onChangeLisener != null) {
                    onChangeLisener.onChanged(startDate(), endDate());
                }
            }
        };
        Calendar today = Calendar.getInstance();
        startPicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), changed);
        endPicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), changed);
        showRange();

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView label(Context context, String text, int pad) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setPadding(pad, pad / 2, pad, 0);
        return label;
    }

    private static TextView button(Context context, String text, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    private static Date dateOf(DatePicker picker) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return c.getTime();
    }

    private Date startDate() {
        return dateOf(startPicker);
    }

    private Date endDate() {
        return dateOf(endPicker);
    }

    private void showRange() {
        SimpleDateFormat format = new SimpleDateFormat(messageFormat, Locale.getDefault());
        messageView.setText(format.format(startDate()) + " - " + format.format(endDate()));
    }

    /** Both pickers offer the years from limit before this year to limit after it. */
    public void setYearLimt(int limit) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Calendar min = Calendar.getInstance();
        min.clear();
        min.set(year - limit, Calendar.JANUARY, 1);
        Calendar max = Calendar.getInstance();
        max.clear();
        max.set(year + limit, Calendar.DECEMBER, 31);
        startPicker.setMinDate(min.getTimeInMillis());
        startPicker.setMaxDate(max.getTimeInMillis());
        endPicker.setMinDate(min.getTimeInMillis());
        endPicker.setMaxDate(max.getTimeInMillis());
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** TYPE_ALL is the only type; the range is chosen in whole days, which is what callers read. */
    public void setType(DateType type) {
    }

    public void setMessageFormat(String format) {
        messageFormat = format;
        showRange();
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }
}
