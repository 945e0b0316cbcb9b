/*
 * Collects a route's start and end addresses and a departure time, then forwards them with the
 * route's id, price, coordinates and spot string to RouteSetMoreSeatsActivity. Tapping either
 * address view opens AddressActivity, and onActivityResult fills every route field from its result
 * at once. show_time builds a bottom popup and seeds the shared select* and current* fields from
 * one Calendar snapshot and the TimePicker. The two picker listeners then rewrite those fields,
 * and the submit handler checks them against the snapshot before writing the time text.
 */
package net.fenrito.app.way;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Calendar;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.timer.DatePicker;
import net.fenrito.app.view.timer.TimePicker;

public class RouteSetActivity extends BaseFragmentActivity {
    TextView addressStart;
    TextView addressEnd;
    Button nextBtn;
    TextView timeTv;
    /**
     * These start as "" so the emptiness checks in onViewClicked can run before any address result
     * has arrived.
     */
    private String startStr = "", endStr = "", lineId = "",linePrice="";
    private String origin_longitude = "", origin_latitude = "", destination_longitude = "", destination_latitude = "",spot="";


    // 动态时间
    private int currentHour;  // 当前小时
    private int currentMinute;
    private int currentDay;
    private int selectHour;
    private int selectMinute;
    private int selectDay;
    private String selectTime;  // 选择的时间
    private String selectDate;  // 选择实践的日期
    /**
     * Taken once when the popup opens and read again by the submit handler. "Now" for the
     * past-time check is therefore the moment the popup opened, not the moment submit is tapped.
     */
    private Calendar calendar;

    private PopupWindow pw;
    private TimePicker tp_test;
    private RelativeLayout Rl_all;

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.routeset_activity);
        Rl_all = findViewById(R.id.Rl_all);
        addressStart = findViewById(R.id.address_start);
        addressEnd = findViewById(R.id.address_end);
        nextBtn = findViewById(R.id.next_btn);
        timeTv = findViewById(R.id.time_tv);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_route_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.address_start, R.id.address_end, R.id.next_btn, R.id.time_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.address_start:
                // Both address views open the same screen with request code 1, because one result
                // carries both start and end.
                startActivityForResult(new Intent(this, AddressActivity.class), 1);
                break;
            case R.id.address_end:
                startActivityForResult(new Intent(this, AddressActivity.class), 1);
                break;
            case R.id.next_btn:
                // Route is checked before time, so with neither set only the route prompt appears.
                if (startStr.isEmpty()|| endStr.isEmpty()) {
                    UAToast.showToast(this, "请设置路线");
                    return;
                } else if (timeTv.getText().toString().isEmpty()) {
                    UAToast.showToast(this, "请选择出发时间");
                    return;
                }
                Intent intent = new Intent(this, RouteSetMoreSeatsActivity.class);
                intent.putExtra("start", startStr);
                intent.putExtra("end", endStr);
                intent.putExtra("id", lineId);
                intent.putExtra("price", linePrice);
                intent.putExtra("time", timeTv.getText().toString());
                intent.putExtra("origin_longitude", origin_longitude);
                intent.putExtra("origin_latitude", origin_latitude);
                intent.putExtra("destination_longitude", destination_longitude);
                intent.putExtra("destination_latitude", destination_latitude);
                intent.putExtra("spot",spot);
                startActivity(intent);
                // Cleared after launching so returning to this screen shows an empty form. The id,
                // price, coordinates and spot keep their last values until the next address result
                // replaces them.
                startStr = "";
                endStr = "";
                timeTv.setText("");
                addressStart.setText("");
                addressEnd.setText("");
                break;
            case R.id.time_tv:
                show_time();
                break;
            default:
                break;
        }
    }

    //选择时间
    public void show_time() {
        calendar = Calendar.getInstance();
        View view = View.inflate(this, R.layout.popup_window_time_select_view, null);
        final Button submit_btn = (Button) view.findViewById(R.id.submit_btn);
        ImageView close_iv = (ImageView) view.findViewById(R.id.close_iv);
        DatePicker dp_test = (DatePicker) view.findViewById(R.id.dp_test);
        tp_test = (TimePicker) view.findViewById(R.id.tp_test);
        // Calendar.MONTH is zero-based, hence the +1. Nothing is zero-padded, so month 2 and day 5
        // produce "…-3-5".
        selectDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        selectDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectHour = tp_test.getHourOfDay();
        selectMinute = tp_test.getMinute();
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);
        // Only minutes are padded. Hour 9 and minute 5 give "9:05", while hour 14 and minute 30
        // give "14:30".
        selectTime = selectHour + ":" + (selectMinute < 10 ? ("0" + selectMinute) : selectMinute) ;
        dp_test.setOnChangeListener(dp_onchanghelistener);
        tp_test.setOnChangeListener(tp_onchanghelistener);

        // Width fills the screen and height wraps the picker layout; false makes the popup
        // non-focusable.
        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //自定义显示的view，这里的parent即为自定义layout中设置的参照物，全屏根据需求变化
        pw.showAtLocation(Rl_all, Gravity.BOTTOM, 0, 0);
        submit_btn.setOnClickListener(v -> {
            currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            currentMinute = calendar.get(Calendar.MINUTE);
            // The past-time test applies only when the chosen day of month equals the snapshot's.
            // With a popup opened at 14:30, same-day 14:20 is rejected on the hour-equal,
            // minute-less branch. 13:50 is rejected on the hour branch, and 14:30 or later is
            // accepted. Any other day is accepted without comparison.
            if (selectDay == currentDay) {
                if (selectHour < currentHour) {
                        Toast.makeText(this, "不能选择过去的时间\n  请重新选择", Toast.LENGTH_SHORT).show();
                } else {
                    if (selectHour == currentHour && selectMinute < currentMinute) {
                        Toast.makeText(this, "不能选择过去的时间\n  请重新选择", Toast.LENGTH_SHORT).show();
                    } else {
                        timeTv.setText(selectDate + " " + selectTime);
                        pw.dismiss();
                    }
                }
            } else {
                timeTv.setText(selectDate + " " + selectTime);
                pw.dismiss();
            }
        });
        close_iv.setOnClickListener((v) -> {
            pw.dismiss();
        });
    }

    /**
     * Choosing a day other than today clears the time picker and resets the selection to midnight.
     * Choosing today instead calls getCurrent on the picker and leaves selectHour, selectMinute
     * and selectTime unchanged. The date string is built from the listener's month as given,
     * without the +1 used in show_time.
     */
    DatePicker.OnChangeListener dp_onchanghelistener = (year, month, day, extra) -> {
        if (day != calendar.get(Calendar.DAY_OF_MONTH)) {
            tp_test.clear();
            selectHour = 0;
            selectMinute = 0;
            selectTime = "00:00";
        } else {
            tp_test.getCurrent();
        }
        selectDay = day;
        selectDate = year + "-" + month + "-" + day;
    };

    /**
     * Keeps selectTime in the same format as show_time, so submit can concatenate it directly.
     */
    TimePicker.OnChangeListener tp_onchanghelistener = (hour, minute) -> {
        selectHour = hour;
        selectMinute = minute;
        selectTime = selectHour + ":" + (selectMinute < 10 ? ("0" + selectMinute) : selectMinute) ;
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1. Any other result, such as a
        // cancelled pick, leaves the current route untouched.
        if (requestCode == 1 && resultCode == 1) {
            if (data != null) {
                startStr = data.getStringExtra("start");
                endStr = data.getStringExtra("end");
                lineId = data.getStringExtra("id");
                linePrice = data.getStringExtra("price");
                origin_longitude = data.getStringExtra("origin_longitude");
                origin_latitude = data.getStringExtra("origin_latitude");
                destination_longitude = data.getStringExtra("destination_longitude");
                destination_latitude = data.getStringExtra("destination_latitude");
                spot = data.getStringExtra("spot");
                addressStart.setText(startStr);
                addressEnd.setText(endStr);
            }
        }
    }


}
