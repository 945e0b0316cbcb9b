/*
 * Runs the promotion withdrawal screen against the StandIn server with one referral worth 20. An
 * empty submit must give a toast. Withdrawals of 5 and 3 must each lower the shown balance and add
 * a record under review. Two settle posts to the server stub then mark one paid and one refused,
 * and a reopened screen shows both records with the refused 3 back in the balance. apply, open and
 * state hold the steps these checks share.
 */
package net.fenrito.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Promotion money is withdrawn (an empty amount refused), the request waits under review, and the records follow the operator's settling. */
@RunWith(RobolectricTestRunner.class)
public class PromotionWithdrawalTest {
    private StandInServer server;
    private int driverId;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        driverId = StandIn.driver(server, "13800000000", "secret1");
        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_id", driverId);
        // One referral at a user_money of 20 makes the starting withdrawable amount 20.00.
        StandIn.post(server, "/stub/activity", "title", "推荐有奖", "user_money", "20");
        StandIn.post(server, "/stub/referral", "conducteur_id", "" + driverId, "nickname", "乘客甲");
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void anEmptyAmountIsRefusedTwoRequestsWaitUnderReviewAndTheRecordsShowOnePaidOneRefused() throws Exception {
        MyWalletPromotionOfCashWithdrawalActivity withdraw = open();
        StandIn.waitFor(() -> "可提现金额：￥20.00".equals(StandIn.text(withdraw, R.id.balance_tv)));
        // Nothing has been typed yet, so the submit is refused with a toast.
        withdraw.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

        apply(withdraw, "5");
        // 20 − 5 = 15, and the new record waits under review.
        StandIn.waitFor(() -> "可提现金额：￥15.00".equals(StandIn.text(withdraw, R.id.balance_tv)));
        RecyclerView records = withdraw.findViewById(R.id.cash_recycle);
        assertEquals("审核中", state(records, "￥5.00"));
        apply(withdraw, "3");
        // 15 − 3 = 12, and the 3 record also waits under review.
        StandIn.waitFor(() -> "可提现金额：￥12.00".equals(StandIn.text(withdraw, R.id.balance_tv)));
        assertEquals("审核中", state(records, "￥3.00"));

        // The first settle post (state 1) is expected to mark the 5 as paid, and the second (state
        // 2) to mark the 3 as refused.
        StandIn.post(server, "/stub/withdrawal", "conducteur_id", "" + driverId, "type", "2", "state", "1");
        StandIn.post(server, "/stub/withdrawal", "conducteur_id", "" + driverId, "type", "2", "state", "2");
        MyWalletPromotionOfCashWithdrawalActivity again = open();
        // The refused 3 comes back: 12 + 3 = 15.
        StandIn.waitFor(() -> "可提现金额：￥15.00".equals(StandIn.text(again, R.id.balance_tv)));
        RecyclerView settled = again.findViewById(R.id.cash_recycle);
        assertEquals(2, settled.getAdapter().getItemCount());
        assertEquals("已到账", state(settled, "￥5.00"));
        assertEquals("提现失败", state(settled, "￥3.00"));
    }

    /** The screen as the wallet's cash_out opens it. */
    private static MyWalletPromotionOfCashWithdrawalActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWalletPromotionOfCashWithdrawalActivity.class).putExtra("title", "推广提现");
        return Robolectric.buildActivity(MyWalletPromotionOfCashWithdrawalActivity.class, intent).setup().get();
    }

    private static void apply(Activity withdraw, String money) throws InterruptedException {
        ((EditText) withdraw.findViewById(R.id.money_ed)).setText(money);
        Thread.sleep(1000); // the button ignores taps less than a second apart
        // Counting toasts before the click lets the wait below tell a new toast from earlier ones.
        int toasts = ShadowToast.shownToastCount();
        withdraw.findViewById(R.id.submit_btn).performClick();
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // A successful submit also empties the amount field.
        assertTrue(((EditText) withdraw.findViewById(R.id.money_ed)).getText().toString().isEmpty());
    }

    /** The state label of the record with this amount. */
    private static String state(RecyclerView records, String amount) {
        // Finds the row by its amount text; if no row matches, assertNotNull reports the amount.
        View row = StandIn.row(records, amount);
        assertNotNull(amount, row);
        // Every record must carry the promotion withdrawal type label.
        assertEquals("推广提现", ((TextView) row.findViewById(R.id.type_tv)).getText().toString());
        return ((TextView) row.findViewById(R.id.text_shenhe)).getText().toString();
    }
}
