/*
 * Opens the wallet against the StandIn server with one referral worth 20 and checks the amounts it
 * shows, then follows cash_out to the promotion withdrawal screen. A withdrawal of 15 posted
 * straight to the server leaves the screen offering a stale 20, so submitting 20 must be refused
 * by the server and leave 5. Finally, a city stub post turns off balance withdrawal, and a freshly
 * opened wallet shows 5 with the button hidden.
 */
package net.fenrito.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The wallet shows the money the server worked out, and a withdrawal the server finds too large is
 * refused with its reason; the balance withdrawal is offered only while the driver's company allows it.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private StandInServer server;
    private int driverId;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        driverId = StandIn.driver(server, "13800000000", "secret1");
        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_id", driverId);
        StandIn.post(server, "/stub/activity", "title", "推荐有奖", "user_money", "20");
        StandIn.post(server, "/stub/referral", "conducteur_id", "" + driverId, "nickname", "乘客甲");
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void theWalletShowsTheReferralRewardAndAWithdrawalAboveWhatIsLeftIsRefusedByTheServer() throws Exception {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The balance comes from the server, so the test waits for it before reading the other two
        // amounts once.
        StandIn.waitFor(() -> "￥20.00".equals(StandIn.text(wallet, R.id.now_balance)));
        assertEquals("￥20.00", StandIn.text(wallet, R.id.tg_tv));
        assertEquals("￥0.00", StandIn.text(wallet, R.id.yh_tv));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.btn_recharge).getVisibility());

        wallet.findViewById(R.id.cash_out).performClick();
        // cash_out only starts an intent; the test builds the next screen from that intent so it
        // can run it.
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MyWalletPromotionOfCashWithdrawalActivity.class.getName(), next.getComponent().getClassName());
        MyWalletWithdrawalOfBalanceActivity withdraw = Robolectric.buildActivity(MyWalletPromotionOfCashWithdrawalActivity.class, next).setup().get();
        StandIn.waitFor(() -> "可提现金额：￥20.00".equals(StandIn.text(withdraw, R.id.balance_tv)));

        // Meanwhile 15 of it is withdrawn elsewhere; the screen still offers 20.
        StandIn.post(server, "/api/Driver/applyBalanceWithdraw", "conducteur_id", "" + driverId, "money", "15", "type", "2");
        // The withdrawal above went straight to the API, so the open screen still fills in the
        // 20.00 it loaded earlier.
        withdraw.findViewById(R.id.all_tv).performClick();
        assertEquals("20.00", ((EditText) withdraw.findViewById(R.id.money_ed)).getText().toString());
        Thread.sleep(1000); // the button ignores taps less than a second apart
        int toasts = ShadowToast.shownToastCount();
        withdraw.findViewById(R.id.submit_btn).performClick();
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("提现金额不能大于可提现金额", ShadowToast.getTextOfLatestToast());
        // Asking the server directly shows 20 − 15 = 5 left, so the refused request took nothing.
        assertEquals("5.00", StandIn.post(server, "/api/Driver/generalizeWithdraw", "conducteur_id", "" + driverId)
                .getAsJsonObject("data").get("money").getAsString());

        // The driver's company stops its drivers withdrawing their balance: the wallet no longer offers it.
        StandIn.post(server, "/stub/city", "id", "351", "company_id", "1", "balance_withdraw", "0");
        MyWalletActivity again = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // Waiting for the 5.00 balance makes sure the new data has loaded before the button is
        // checked.
        StandIn.waitFor(() -> "￥5.00".equals(StandIn.text(again, R.id.now_balance)));
        assertEquals(View.GONE, again.findViewById(R.id.btn_recharge).getVisibility());
    }
}
