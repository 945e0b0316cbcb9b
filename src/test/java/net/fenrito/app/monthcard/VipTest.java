/*
 * Drives the main screen against a local test server that offers a required membership plan. A
 * go-online tap is first refused with a membership prompt. The member page's buy call then sends a
 * WeChat pay request, the records page lists the order as unpaid, and a second tap is still
 * refused. After the server is told the order is paid, the records show it paid and a third tap
 * makes StandIn.sent(server, imUser, 200) true. asksForMembership requires that same check to stay
 * false. asksForMembership and get(WebView) are steps shared by the test; setup and teardown start
 * and stop the server around it.
 */
package net.fenrito.app.monthcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.main.MainActivity;

import net.x52im.mobileimsdk.android.core.LocalSocketProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** A required membership bought on the member page stays unpaid, in the records too, and going online is refused until the payment comes. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    private StandInServer server;
    /**
     * "D" followed by the id StandIn.driver returns; for example, id 7 gives "D7". Used for the
     * server's online check and for the sent-message check.
     */
    private String imUser;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        imUser = "D" + StandIn.driver(server, "13800000000", "secret1");
        StandIn.post(server, "/stub/plan", "kind", "member", "title", "月度会员", "price", "30", "days", "30", "required", "1");
        WXAPIFactory.setWXAppInstalled(true);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void theMembershipStaysUnpaidAndGoingOnlineAsksForItUntilTheOperatorIsPaid() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        View bench = StandIn.bench(main);
        View start = bench.findViewById(R.id.ripp_layout);
        // Both the server's IM view and the local socket must report ready before the first tap,
        // so the refusal checked next happens with the connection already up.
        StandIn.waitFor(() -> server.im().isOnline(imUser) && LocalSocketProvider.getInstance().isLocalSocketReady());
        StandIn.fix(45.7740, 126.6150);
        asksForMembership(start);

        // The row is looked up twice: inside the wait until the user center list holds it, then
        // again to click it.
        StandIn.waitFor(() -> StandIn.row(main.findViewById(R.id.usercenter_list), "会员中心") != null);
        StandIn.row(main.findViewById(R.id.usercenter_list), "会员中心").findViewById(R.id.center_item).performClick();
        VipActivity vip = StandIn.next(main, VipActivity.class);
        WebView web = vip.findViewById(R.id.webview);
        String page = get(web);
        // Same pattern as the purchase test: four quoted arguments, each captured lazily up to its
        // closing quote.
        Matcher buy = Pattern.compile("jsi\\.createDriverBagMonthPay\\('(.*?)', '(.*?)', '(.*?)', '(.*?)'\\)").matcher(page);
        assertTrue(page, buy.find() && page.contains("月度会员") && page.contains("您还没有有效的会员"));
        // The size before the tap is the index of the new pay request, so older requests in the
        // list are skipped.
        int sent = WXAPIFactory.getSentRequests().size();
        Thread.sleep(1000); // the page's buy button ignores taps less than a second apart
        ((VipActivity.MyJavascriptInterface) shadowOf(web).getJavascriptInterface("jsi"))
                .createDriverBagMonthPay(buy.group(1), buy.group(2), buy.group(3), buy.group(4));
        StandIn.waitFor(() -> WXAPIFactory.getSentRequests().size() > sent);
        PayReq pay = (PayReq) WXAPIFactory.getSentRequests().get(sent);

        // title_right leads to the records screen. The history below is read from that screen's
        // web view, not from the member page.
        vip.findViewById(R.id.title_right).performClick();
        VipRecordActivity records = StandIn.next(vip, VipRecordActivity.class);
        String history = get(records.findViewById(R.id.webview));
        assertTrue(history, history.contains("月度会员") && history.contains("待支付") && history.contains("createDriverBagMonthPay('" + pay.extData + "'"));
        assertFalse(history.contains("已支付"));
        StandIn.pause(5000); // the button ignores taps less than five seconds apart
        // Still refused, since an unpaid order is not a membership.
        asksForMembership(start);

        // Marks the order paid on the server, with the pay request's extData as order_id and the
        // plan's price of 30.
        StandIn.post(server, "/stub/pay", "order_id", pay.extData, "money", "30");
        // Fetches the records URL again rather than reusing the earlier string, so the new paid
        // status can appear.
        assertTrue(get(records.findViewById(R.id.webview)).contains("已支付"));
        StandIn.pause(5000);
        // With the membership paid, the tap is followed by waiting until StandIn.sent reports true
        // for imUser and 200.
        start.performClick();
        StandIn.waitFor(() -> StandIn.sent(server, imUser, 200));
    }

    /** Taps go-online: the app asks for membership and does not start listening. */
    private void asksForMembership(View start) {
        // Recording the dialog count before the tap keeps an older dialog with the same text from
        // satisfying the wait.
        int dialogs = ShadowDialog.getShownDialogs().size();
        start.performClick();
        StandIn.waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs && ShadowDialog.getLatestDialog().isShowing()
                && StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还不是会员，请先在会员中心开通会员"));
        // Clicks the prompt's posit_text button, then checks that going online was still not
        // reached.
        ShadowDialog.getLatestDialog().findViewById(R.id.posit_text).performClick();
        assertFalse(StandIn.sent(server, imUser, 200));
    }

    /** The page the web view shows, from the stand-in server that answers the operator's host. */
    private String get(WebView web) throws Exception {
        String url = server.baseUrl() + new URL(shadowOf(web).getLastLoadedUrl()).getFile();
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter yields the whole body as a single token.
            return s.useDelimiter("\\A").next();
        }
    }
}
