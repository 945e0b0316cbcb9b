/*
 * Covers the operator's information screens (agreement classes, agreement lists and texts, about
 * us, customer service, recording rules) and the complaint form, each served by a local
 * StandInServer. Every test starts a fresh server and a driver, and stores the driver's id under
 * "login_id" so that screens built directly act for that driver. Every read of server.store() is
 * wrapped in a block synchronized on the store object. Lists and texts load asynchronously, so
 * assertions wait with StandIn.waitFor before reading.
 */
package net.fenrito.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.customer.ContactCustomerServiceActivity;
import net.fenrito.app.main.MainActivity;
import net.fenrito.app.safe.SafeCenterActivity;
import net.fenrito.app.safe.SafeCenterRecordingRulesActivity;
import net.fenrito.app.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Driver;
import standin.Pages;
import standin.StandInServer;

/** The operator's pages: agreements, about us, customer service, recording rules; and a complaint. */
@RunWith(RobolectricTestRunner.class)
public class AgreementsTest {
    private StandInServer server;
    private int driverId;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // StandIn.driver creates the driver on the server and returns its numeric id.
        driverId = StandIn.driver(server, "13800000000", "secret1");
        // Activities built without a login intent find the current driver through this preference.
        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_id", driverId);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void theAgreementClassesListTheirAgreementsWhichShowTheirContent() {
        AgreementsAndPoliciesActivity classes = Robolectric.buildActivity(AgreementsAndPoliciesActivity.class).setup().get();
        ListView classList = classes.findViewById(R.id.list_lv);
        // The classes list fills only after the server answers. Both class entries must be present
        // before positions 0 and 1 are read.
        StandIn.waitFor(() -> classList.getAdapter().getCount() == 2);
        assertEquals("平台规则", title(classList, 1));
        shadowOf(classList).performItemClick(0);
        // Tapping position 0 opens the bill list for that class. Its title at 205 confirms which
        // class was passed on.
        AgreementsAndPoliciesBillActivity agreements = StandIn.next(classes, AgreementsAndPoliciesBillActivity.class);
        assertEquals("用户协议", ((TextView) agreements.findViewById(R.id.title_content)).getText().toString());
        ListView list = agreements.findViewById(R.id.list_lv);
        StandIn.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("司机服务协议", title(list, 0));
        assertEquals("隐私政策", title(list, 1));

        // Position 1 is the second agreement, and its title carries over to the content screen.
        shadowOf(list).performItemClick(1);
        AgreementsAndPoliciesContentActivity content = StandIn.next(agreements, AgreementsAndPoliciesContentActivity.class);
        assertEquals("隐私政策", ((TextView) content.findViewById(R.id.title_content)).getText().toString());
        // The content text loads after the screen opens, so only its start is awaited rather than
        // asserted right away.
        StandIn.waitFor(() -> ((TextView) content.findViewById(R.id.content_tv)).getText().toString()
                .startsWith("平台仅为提供出行服务收集必要的个人信息"));
    }

    @Test
    public void aboutUsShowsTheOperatorsEntriesAndTheServicePhoneDials() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Waiting on the phone field also waits for the website and WeChat fields, which arrive in
        // the same response.
        StandIn.waitFor(() -> "400-000-0000".equals(StandIn.text(about, R.id.phone_tv)));
        assertEquals("https://www.rideapp.example", StandIn.text(about, R.id.website_tv));
        assertEquals("示例出行司机端", StandIn.text(about, R.id.wechat_tv));
        about.findViewById(R.id.phone_layout).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        // The tap opens the dialer with the number as a tel: URI and does not place the call
        // itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void aComplaintWithATitleOnlyIsRefusedAndAFullOneIsStored() throws Exception {
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        ((EditText) complaint.findViewById(R.id.title_ed)).setText("乘客态度恶劣");
        // Submitted with an empty content field. It must be refused with a toast and leave nothing
        // stored on the server.
        complaint.findViewById(R.id.submit_btn).performClick();
        assertEquals("请填写投诉标题和内容", ShadowToast.getTextOfLatestToast());
        synchronized (server.store()) {
            assertTrue(server.store().drivers.get(driverId).complaints.isEmpty());
        }

        ((EditText) complaint.findViewById(R.id.content_ed)).setText("乘客在车内吸烟并辱骂司机");
        Thread.sleep(1000); // the button ignores taps less than a second apart
        complaint.findViewById(R.id.submit_btn).performClick();
        // Success finishes the activity. The toast is checked only after that, because it is shown
        // on the same response.
        StandIn.waitFor(complaint::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.store()) {
            // index 0: the first and only complaint, since the refused one stored none.
            Driver.Complaint stored = server.store().drivers.get(driverId).complaints.get(0);
            assertEquals("乘客态度恶劣", stored.title);
            assertEquals("乘客在车内吸烟并辱骂司机", stored.content);
        }
    }

    @Test
    public void theCustomerServiceLinesOfTheCompanyAreListedAndATapDialsOne() {
        synchronized (server.store()) {
            // Adds a second contact to the company entry at index 1 of pages.service before
            // MainActivity loads. The screen then lists two lines, with the added one second.
            server.store().pages.service.get(1).add(new Pages.ServiceContact("投诉专线", "0451-86000000"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        // The user-centre list fills asynchronously. The "联系客服" row is awaited before its inner
        // center_item is clicked.
        StandIn.waitFor(() -> StandIn.row(main.findViewById(R.id.usercenter_list), "联系客服") != null);
        StandIn.row(main.findViewById(R.id.usercenter_list), "联系客服").findViewById(R.id.center_item).performClick();
        ContactCustomerServiceActivity service = StandIn.next(main, ContactCustomerServiceActivity.class);
        ListView lines = service.findViewById(R.id.service_list);
        StandIn.waitFor(() -> lines.getAdapter().getCount() == 2);
        // Each line is the contact's name, four spaces and the number, as a plain String item of
        // the adapter.
        assertEquals("客服热线    400-000-0000", lines.getAdapter().getItem(0));
        assertEquals("投诉专线    0451-86000000", lines.getAdapter().getItem(1));
        // Tapping the second line dials its number, as the about screen did.
        shadowOf(lines).performItemClick(1);
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0451-86000000", dial.getDataString());
    }

    @Test
    public void theSafetyCentreShowsTheRecordingRules() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        main.findViewById(R.id.safe_layout).performClick();
        SafeCenterActivity safety = StandIn.next(main, SafeCenterActivity.class);
        safety.findViewById(R.id.lygz_tv).performClick();
        // Lets the main looper run the tap's work before the started recording-rules screen is
        // looked up.
        StandIn.idle();
        SafeCenterRecordingRulesActivity rules = StandIn.next(safety, SafeCenterRecordingRulesActivity.class);
        StandIn.waitFor(() -> StandIn.text(rules, R.id.record_tv).startsWith("为保障司乘双方安全，行程中平台将对车内声音进行录音。"));
    }

    private static String title(ListView list, int position) {
        // Inflates the adapter's row at that position without a recycled view, so the title can be
        // read even though the ListView is never laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title_tv)).getText().toString();
    }
}
