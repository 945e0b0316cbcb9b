/*
 * Sets up a referral activity that pays 10 per user referral and 25 per driver referral, with four
 * referrals: one today, one 10 days ago and two 200 days ago. It then opens the wallet's flow
 * statistics tab and reads the income and reward after each period tab. Each period is expected to
 * show the sum of the referrals inside it, and the custom tab picks its two dates in a dialog.
 * Every tab tap is followed by StandIn.idle and a wait on the text, because the totals come from
 * the server.
 */
package net.fenrito.app.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The flow statistics add up the money of the day, the month, the year and a chosen range. */
@RunWith(RobolectricTestRunner.class)
public class FlowStatisticsTest {
    /**
     * One day in milliseconds, used to date the referrals and to pick the range ends.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private StandInServer server;
    private int driverId;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        driverId = StandIn.driver(server, "13800000000", "secret1");
        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_id", driverId);
        long now = System.currentTimeMillis();
        // The activity runs from 300 days ago to tomorrow, so every referral below falls inside
        // it.
        StandIn.post(server, "/stub/activity", "title", "推荐有奖", "start", "" + (now - 300 * DAY), "end", "" + (now + DAY),
                "user_money", "10", "driver_money", "25");
        // Today one user referral (10), 10 days ago one driver referral (25), and 200 days ago one
        // driver and one user referral (35).
        refer(now, "user");
        refer(now - 10 * DAY, "driver");
        refer(now - 200 * DAY, "driver");
        refer(now - 200 * DAY, "user");
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void dayMonthYearAndACustomRangeAddUpTheMoneyOfTheirPeriods() {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The wallet's second tab shows the flow statistics, with the day period first and today's
        // 10.00.
        tab(wallet.findViewById(R.id.tabslayout), 1);
        TextView income = wallet.findViewById(R.id.fs_income);
        TextView reward = wallet.findViewById(R.id.reward);
        ViewGroup dates = wallet.findViewById(R.id.tab_date);
        StandIn.waitFor(() -> "10.00".contentEquals(income.getText()));

        tab(dates, 1); // 月: a month back to the end of today
        // The month holds today and 10 days ago: 10 + 25 = 35.
        StandIn.waitFor(() -> "35.00".contentEquals(income.getText()));
        assertEquals("35.00元", reward.getText().toString());
        tab(dates, 2); // 年
        // The year holds all four referrals: 35 + 35 = 70.
        StandIn.waitFor(() -> "70.00".contentEquals(income.getText()));
        tab(dates, 0); // 日 again: today only
        StandIn.waitFor(() -> "10.00".contentEquals(income.getText()));

        tab(dates, 3); // 自定义: from 250 days ago to 5 days ago
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The date pickers are collected in view order; the first is used as the start and the
        // second as the end.
        List<View> pickers = views(dialog.getWindow().getDecorView(), null);
        pick((DatePicker) pickers.get(0), System.currentTimeMillis() - 250 * DAY);
        pick((DatePicker) pickers.get(1), System.currentTimeMillis() - 5 * DAY);
        views(dialog.getWindow().getDecorView(), "确定").get(0).performClick();
        // The range holds the referral from 10 days ago (25) and those from 200 days ago (35), 60
        // in all; today's referral falls after the end.
        StandIn.waitFor(() -> "60.00".contentEquals(income.getText()));
        assertEquals("60.00元", reward.getText().toString());
        tab(dates, 0); // 日: today only, not the range chosen before
        StandIn.waitFor(() -> "10.00".contentEquals(income.getText()));
    }

    private void refer(long time, String kind) throws Exception {
        StandIn.post(server, "/stub/referral", "conducteur_id", "" + driverId, "kind", kind, "time", "" + time);
    }

    private static void tab(ViewGroup tabs, int index) {
        tabs.getChildAt(index).performClick();
        StandIn.idle();
    }

    private static void pick(DatePicker picker, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** The date pickers (text null) or the text views showing the text, in the view, in order. */
    private static List<View> views(View view, String text) {
        List<View> found = new ArrayList<>();
        // A matching view is added and its children are not searched; any other group is searched
        // depth first.
        if (text == null ? view instanceof DatePicker : view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return found;
    }
}
