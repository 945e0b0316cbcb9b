/*
 * Shows the driver's income and expense totals for a chosen period, with the individual entries
 * listed below. A tab bar picks today, the last month, the last year or a custom range from a date
 * picker. Each choice sets type, builds start and end timestamps and calls flowStatistics, whose
 * success callback fills the totals, the three classify amounts, the order count and the
 * FlowAdapter list. Every request takes the driver id from the login_id preference, or 0 when none
 * is stored.
 */
package net.fenrito.app.wallet.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragment;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.TabsView;
import net.fenrito.app.wallet.adapter.FlowAdapter;
import net.fenrito.app.wallet.bean.FlowBean;

/**
 * 流水统计
 */
public class FlowStatisticsFragment extends BaseFragment implements TabsView.OnTabsItemClickListener, OnSureLisener {

    private TextView date_hint, fsIncome, fsExpenditure, fare, count_order, reward, other;
    /**
     * Sent as a string with every request. onClick sets it before the matching range is computed,
     * and onSure reads the value 4 set there.
     */
    private int type = 1;//1日2月3年4自定义
    private String startDateStr;
    private String endDateStr;
    private TabsView tab_date;
    private ImageView icon_date;
    /**
     * Used by initTime and onSure for the hint text. initTime also passes its date-only output to
     * StringUtil.getStringToDate to build the start timestamp, which drops the time of day.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private FlowAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragemt_flow_statistics;
    }

    @Override
    public void initView() {
        super.initView();
        fsIncome = view.findViewById(R.id.fs_income);
        fsExpenditure = view.findViewById(R.id.fs_expenditure);
        fare = view.findViewById(R.id.fare);
        count_order = view.findViewById(R.id.count_order);
        reward = view.findViewById(R.id.reward);
        other = view.findViewById(R.id.other);
        tab_date = view.findViewById(R.id.tab_date);
        icon_date = view.findViewById(R.id.icon_date);
        date_hint = view.findViewById(R.id.date_hint);
        RecyclerView flow_list = view.findViewById(R.id.flow_list);
        flow_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new FlowAdapter(getActivity());
        flow_list.setAdapter(adapter);

    }

    @Override
    public void initData() {
        super.initData();
        tab_date.setBotoomLineWidth(50);
        tab_date.setTabs(R.color.text_normal, "日", "月", "年", "自定义");
        tab_date.setOnTabsItemClickListener(this);
        //得到当前时间的时间戳
        long currentTimeMillis = System.currentTimeMillis();
        // The first load uses type 1, the day tab. The range runs from the value
        // StringUtil.getZeroClockTimestamp derives from now up to now itself, and the timestamps
        // and id are sent as strings.
        flowStatistics(StringUtil.getZeroClockTimestamp(currentTimeMillis) + "", currentTimeMillis + "", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "", type + "");
    }

    /**
     * Builds a range that ends now and starts one unit of field earlier: the month tab passes
     * Calendar.MONTH and the year tab passes Calendar.YEAR. With MONTH, for example, the calendar
     * steps back one month from today, and the hint shows that date, a dash and today's date.
     */
    private void initTime(int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(field, -1);
        try {
            Date start = new Date(calendar.getTimeInMillis());
            Date end = new Date();
            calendar.setTime(end);
            startDateStr = simpleDateFormat.format(start);
            endDateStr = simpleDateFormat.format(end);
            date_hint.setText(startDateStr + " - " + endDateStr);
            // The start goes through the date-only string, while the end keeps the exact current
            // millisecond.
            flowStatistics(StringUtil.getStringToDate(startDateStr) + "", end.getTime() + "", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "", type + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View titleView, int index) {
        // index follows the tab order set in initData: 0 day, 1 month, 2 year, 3 custom. type is
        // assigned before anything reads it.
        switch (index) {
            case 0:
                type = 1;
                // The day tab hides the date icon, while the month and year tabs show it.
                icon_date.setVisibility(View.GONE);
                date_hint.setText("今日流水");
                try {
                    long now = System.currentTimeMillis();
                    flowStatistics(StringUtil.getZeroClockTimestamp(now) + "", now + "", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "", type + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                type = 2;
                icon_date.setVisibility(View.VISIBLE);
                initTime(Calendar.MONTH);
                break;
            case 2:
                type = 3;
                icon_date.setVisibility(View.VISIBLE);
                initTime(Calendar.YEAR);
                break;
            case 3:
                type = 4;
                // No request is sent here; for the custom range it is sent from onSure once the
                // dialog is confirmed.
                showDatePickDialog();
                break;
        }

    }


    private void showDatePickDialog() {
        DatePickDialog dialog = new DatePickDialog(getContext());
        //设置上下年分限制
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(DateType.TYPE_ALL);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd");
        //设置选择回调
        dialog.setOnChangeLisener((date1, date2) -> {
        });

        //设置点击确定按钮回调
        dialog.setOnSureLisener(this);

        dialog.show();
    }

    @Override
    public void onSure(Date startDate, Date endDate) {
        // The picked start date becomes milliseconds, which getZeroClockTimestamp then uses for
        // the start of the range.
        long startTime = StringUtil.String2Date(startDate);
        String s = simpleDateFormat.format(startDate) + " - " + simpleDateFormat.format(endDate);
        date_hint.setText(s);
        Calendar instance = Calendar.getInstance();
        instance.setTime(endDate);
        // The end is moved to 23:59:59 of its own day so the whole last day is included.
        // Milliseconds stay as they were in endDate, since set does not touch them.
        instance.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DATE), 23, 59, 59);
        long endTime = StringUtil.String2Date(instance.getTime());
        flowStatistics(StringUtil.getZeroClockTimestamp(startTime) + "", endTime + "", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "", type + "");
    }

    //流水统计
    private void flowStatistics(String startTime, String endTime, String driverId, String type) {
        APIInterface.getInstall().flowStatistics(startTime, endTime, driverId, type, new BaseObserver<FlowBean>(getActivity(), false) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void onSuccess(FlowBean baseResponse) {
                // Only code 200 updates the screen; any other code shows the server's msg as a
                // toast and leaves the current figures unchanged.
                if (baseResponse.code == 200) {
                    fsIncome.setText(baseResponse.getData().getBoard_money());
                    fsExpenditure.setText(baseResponse.getData().getExpend_money());

                    // The classify list is read by position: index 0 fills fare, 1 fills reward
                    // and 2 fills other. The response must contain at least three entries, or get
                    // throws IndexOutOfBoundsException.
                    String fare1 = baseResponse.getData().getClassify().get(0).getMoney() + "元";
                    String reward1 = baseResponse.getData().getClassify().get(1).getMoney() + "元";
                    String other1 = baseResponse.getData().getClassify().get(2).getMoney() + "元";

                    // An order_count of 5, for example, is shown as 共5单.
                    String countOrder = "共" + baseResponse.getData().getOrder_count() + "单";
                    fare.setText(fare1);
                    reward.setText(reward1);
                    other.setText(other1);
                    count_order.setText(countOrder);
                    adapter.setData(baseResponse.getData().getBoard());
                } else {
                    UAToast.showToast(getActivity(), baseResponse.msg);
                }
            }

            @Override
            protected void onFailure(String msg, boolean isNetWork) {
                UAToast.showToast(getActivity(), msg);
            }
        });
    }

}
