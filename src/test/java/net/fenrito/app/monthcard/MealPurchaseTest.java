/*
 * Runs one Robolectric test against a local test server. Setup starts the server, registers a
 * driver, stores that driver's id under login_id and adds a meal plan. The test builds
 * MealActivity and fetches the HTML its web view loaded, this time from the server. It pulls the
 * four arguments out of the page's buy call and passes them to the activity's JavaScript
 * interface. It then checks the newest request on WXAPIFactory and the server's meal history for
 * that driver. Teardown stops the server that setup started.
 */
package net.fenrito.app.monthcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

import standin.StandInServer;

/** Buying a meal package on its page hands WeChat the server's prepay order, and the purchase stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MealPurchaseTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        int driverId = StandIn.driver(server, "13800000000", "secret1");
        // The history request at the end reads the driver id back from login_id, so the id is
        // stored here, before any activity is built.
        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_id", driverId);
        StandIn.post(server, "/stub/plan", "kind", "meal", "title", "月度套餐", "price", "99", "days", "30");
        // Set in setup, before MealActivity is built.
        WXAPIFactory.setWXAppInstalled(true);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void buyingAMealPackageSendsTheWeChatPayRequestAndTheOrderStaysUnpaid() throws Exception {
        MealActivity meal = Robolectric.buildActivity(MealActivity.class).setup().get();
        WebView web = meal.findViewById(R.id.webview);
        // The page the web view shows, from the stand-in server that answers the operator's host.
        String page = get(server.baseUrl() + new URL(shadowOf(web).getLastLoadedUrl()).getFile());
        // The lazy groups stop at the first closing quote, so each of the four quoted arguments is
        // captured on its own. The page must write the call with a comma and one space between
        // arguments, exactly as in the pattern.
        Matcher buy = Pattern.compile("jsi\\.createDriverBagMonthPay\\('(.*?)', '(.*?)', '(.*?)', '(.*?)'\\)").matcher(page);
        // Passing the page as the message prints the whole HTML when either the buy call or the
        // title is absent.
        assertTrue(page, buy.find() && page.contains("月度套餐"));

        // The size before the tap is the index the new pay request will take. For example, with 2
        // earlier requests in the list, the one sent now is at index 2.
        int sent = WXAPIFactory.getSentRequests().size();
        Thread.sleep(1000); // the page's buy button ignores taps less than a second apart
        // The page's buy button.
        ((MealActivity.MyJavascriptInterface) shadowOf(web).getJavascriptInterface("jsi"))
                .createDriverBagMonthPay(buy.group(1), buy.group(2), buy.group(3), buy.group(4));
        // Waits until the list has grown past the recorded size; the buy call's result is not read
        // synchronously.
        StandIn.waitFor(() -> WXAPIFactory.getSentRequests().size() > sent);

        // Index sent is the first request added after the tap, so requests sent earlier are never
        // picked up.
        PayReq pay = (PayReq) WXAPIFactory.getSentRequests().get(sent);
        assertEquals("Sign=WXPay", pay.packageValue);
        assertTrue(pay.prepayId.startsWith("wx"));
        // Uses the same id that setup stored. The default 0 would only be used if login_id were
        // absent.
        String history = get(server.baseUrl() + "/prod-application-driver/meal/history?conducteurId="
                + SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0));
        // The history row's buy call must begin with the pay request's extData, which ties the
        // listed order to the request WeChat was handed.
        assertTrue(history, history.contains("月度套餐") && history.contains("待支付") && history.contains("createDriverBagMonthPay('" + pay.extData + "'"));
        assertFalse(history.contains("已支付"));
    }

    private static String get(String url) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token. On an empty body it throws NoSuchElementException.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }
}
