/*
 * Robolectric tests each set up one stub condition on a fresh StandInServer: a required plan, a
 * trip in progress, a city that asks for a report, or an operator notice. Each then opens the
 * bench with openBench and taps its start button with tapStart. dialogSaying waits for the dialog
 * whose hint_text matches and returns it so the test can press a button, and StandIn.sent with
 * imUser and 200 tells whether the type-200 listening message went out. tapStart keeps taps at
 * least 5.1 s apart through lastStartTap. The fields set in setup and openBench are shared by the
 * helpers and the tests.
 */
package net.fenrito.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.login.LoginActivity;
import net.fenrito.app.monthcard.MealActivity;
import net.fenrito.app.trip.OnTheWayActivity;
import net.fenrito.app.web.HtmlADWebActivity;

import net.x52im.mobileimsdk.android.core.LocalSocketProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The server's checks before the driver goes on duty from the work bench, each with what the bench then offers. */
@RunWith(RobolectricTestRunner.class)
public class WorkBenchGatesTest {
    /**
     * JUnit gives each test a fresh directory and deletes it afterwards; the report picture is
     * written there.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    /**
     * Used in imUser, in every notice form, in the store lookup and in the expected mini-program
     * path.
     */
    private int driverId;
    private String imUser;
    /**
     * Kept so the bench can be paused and resumed.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View bench;
    /**
     * Stays 0 until the first tap, which tapStart never delays.
     */
    private long lastStartTap;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        driverId = StandIn.post(server, "/stub/driver", "phone", "13800000000", "password", "secret1", "business", "1")
                .getAsJsonObject("data").get("id").getAsInt();
        imUser = "D" + driverId;
        StandIn.places(server);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void withoutAnActiveMembershipTheBenchSaysSoAndStaysOffDuty() throws Exception {
        // A member plan marked required (30 for 30 days), which this driver does not hold.
        StandIn.post(server, "/stub/plan", "kind", "member", "title", "月度会员", "price", "30", "days", "30", "required", "1");
        openBench();
        tapStart();
        dialogSaying("您还不是会员，请先在会员中心开通会员").findViewById(R.id.posit_text).performClick();
        StandIn.idle();
        // Pressing the dialog's button only closes it: no listening is sent, and the button still
        // reads 开始听单.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(StandIn.sent(server, imUser, 200));
        assertEquals("开始听单", ((TextView) bench.findViewById(R.id.start_order_btn)).getText().toString());
    }

    @Test
    public void withoutAMealPackageTheBenchOffersTheMealPage() throws Exception {
        // A required meal plan; confirming the dialog opens MealActivity.
        StandIn.post(server, "/stub/plan", "kind", "meal", "title", "月度套餐", "price", "99", "days", "30", "required", "1");
        openBench();
        tapStart();
        dialogSaying("您没有有效的套餐，请先购买套餐").findViewById(R.id.posit_text).performClick();
        StandIn.next(main, MealActivity.class);
        assertFalse(StandIn.sent(server, imUser, 200));
    }

    @Test
    public void aTripInProgressKeepsTheDriverOffDutyAndOpensThatTrip() throws Exception {
        openBench();
        tapStart();
        // No gate applies yet, so the first tap puts the driver on duty and lets the pushed order
        // reach him.
        StandIn.waitFor(() -> StandIn.sent(server, imUser, 200));
        // The order StandIn.callCar places appears on the bench as a row found by 中央大街; get_tv
        // takes it.
        StandIn.callCar(server);
        RecyclerView pushed = bench.findViewById(R.id.order_list);
        StandIn.waitFor(() -> StandIn.row(pushed, "中央大街") != null);
        StandIn.row(pushed, "中央大街").findViewById(R.id.get_tv).performClick();
        StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Removes the take's started intent from main's queue, so the next started activity main
        // reports is the one the gate opens below.
        shadowOf(main).getNextStartedActivity();

        // The driver leaves the trip screen; back on the bench the trip in progress is offered, he declines.
        controller.pause().resume();
        // Pressing cancel_text declines the offer to view the trip.
        dialogSaying("是否查看行程中的订单?").findViewById(R.id.cancel_text).performClick();
        tapStart();
        dialogSaying("您有进行中的订单，请先完成行程").findViewById(R.id.posit_text).performClick();
        Activity trip = StandIn.next(main, OnTheWayActivity.class);
        // The trip opened is the taken order: the passenger 李女士 at the 到达乘车地 step.
        StandIn.waitFor(() -> "李女士".contentEquals(((TextView) trip.findViewById(R.id.name_tv)).getText()));
        assertEquals("到达乘车地", ((TextView) trip.findViewById(R.id.bottom_btn)).getText().toString());
    }

    @Test
    public void aCityThatAsksForAnAcidReportGetsItUploadedBeforeTheDriverGoesOnDuty() throws Exception {
        // Sets acid_report to 1 on city 351.
        StandIn.post(server, "/stub/city", "id", "351", "acid_report", "1");
        openBench();
        tapStart();
        dialogSaying("您所在城市要求上传核酸检测报告，请先上传").findViewById(R.id.posit_text).performClick();
        Activity nucleic = StandIn.next(main, NucleicActivity.class);

        // The permission is granted ahead of time, so the tap opens the picker instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Thread.sleep(1000); // the picker ignores taps less than 0.8 s apart
        nucleic.findViewById(R.id.id_font_layout).performClick();
        // The picker was started for a result, which is answered by hand below.
        ShadowActivity.IntentForResult picker = shadowOf(nucleic).getNextStartedActivityForResult();
        File picture = folder.newFile("report.jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 7, 7, 7});
        // The compressed flag and the compressed path both point at the same file, so the app
        // finds the picture whichever path it reads.
        LocalMedia chosen = new LocalMedia();
        chosen.setPath(picture.getPath());
        chosen.setCompressed(true);
        chosen.setCompressPath(picture.getPath());
        // Hands the picker's RESULT_OK back with the chosen picture packed by
        // PictureSelector.putIntentResult.
        shadowOf(nucleic).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(chosen))));
        // The hint hides once a picture has been picked.
        StandIn.waitFor(() -> nucleic.findViewById(R.id.id_font_hint).getVisibility() == View.GONE);
        Thread.sleep(1000); // the upload button ignores taps less than a second after the last one
        nucleic.findViewById(R.id.confrim_upload).performClick();
        StandIn.waitFor(nucleic::isFinishing);
        // Reads the drivers and objects maps while holding the store's monitor.
        synchronized (server.store()) {
            String report = server.store().drivers.get(driverId).acidReport;
            // The object key is what follows /oss/ in the stored URL; indexOf plus 5 skips those
            // five characters, e.g. .../oss/a.jpg gives a.jpg. The URL is the failure message.
            assertTrue(report, server.store().objects.containsKey(report.substring(report.indexOf("/oss/") + 5)));
        }

        tapStart();
        // With the report uploaded, the same tap now puts the driver on duty.
        StandIn.waitFor(() -> StandIn.sent(server, imUser, 200));
    }

    @Test
    public void theOperatorsNoticeIsShownInsteadOfGoingOnDuty() throws Exception {
        openBench();
        // A status 2 notice is shown with its message as the dialog text.
        notice("2", "message", "请于今日18点前到公司年检车辆");
        tapStart();
        dialogSaying("请于今日18点前到公司年检车辆").findViewById(R.id.posit_text).performClick();

        // WeChat is marked installed so that the status 9 notice can launch the mini program.
        WXAPIFactory.setWXAppInstalled(true);
        notice("9", "message", "请先完成实名认证", "title", "请前往微信小程序完成实名认证");
        tapStart();
        // For status 9 the dialog shows the title, not the message.
        dialogSaying("请前往微信小程序完成实名认证").findViewById(R.id.posit_text).performClick();
        List<?> sent = WXAPIFactory.getSentRequests();
        // The last request sent to WeChat is the mini-program launch, and its path ends with this
        // driver's id.
        WXLaunchMiniProgram.Req realName = (WXLaunchMiniProgram.Req) sent.get(sent.size() - 1);
        assertTrue(realName.path, realName.path.endsWith("realNameAuth?type=DRIVER&id=" + driverId));

        // Status 5 carries a page through the herf field; confirming it opens HtmlADWebActivity
        // with that title and link.
        notice("5", "message", "平台服务规则已更新，请阅读", "title", "服务规则", "herf", server.baseUrl() + "/notice/rules");
        tapStart();
        dialogSaying("平台服务规则已更新，请阅读").findViewById(R.id.posit_text).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(HtmlADWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("服务规则", page.getStringExtra("title"));
        assertEquals(server.baseUrl() + "/notice/rules", page.getStringExtra("content"));

        notice("7", "message", "账号异常，请联系客服");
        tapStart();
        // For status 7 the dialog shows its own text rather than the notice's message, and
        // confirming it starts LoginActivity.
        dialogSaying("司机异常，请重新登录").findViewById(R.id.posit_text).performClick();
        StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(StandIn.sent(server, imUser, 200));
    }

    /** The operator sends this driver a notice: status, then form fields. */
    private void notice(String status, String... fields) throws Exception {
        // The id and status come first and the given fields follow; e.g. notice("2", "message",
        // "x") posts id, the driver id, status, 2, message, x. List.of is immutable, so it is
        // copied before addAll.
        List<String> form = new ArrayList<>(List.of("id", "" + driverId, "status", status));
        Collections.addAll(form, fields);
        StandIn.post(server, "/stub/notice", form.toArray(new String[0]));
    }

    /** Logs in through the login screen and opens the work bench, its IM link up, at a GPS fix. */
    private void openBench() {
        // StandIn.logIn returns the intent that MainActivity is built with.
        controller = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup();
        main = controller.get();
        bench = StandIn.bench(main);
        StandIn.waitFor(() -> server.im().isOnline(imUser) && LocalSocketProvider.getInstance().isLocalSocketReady());
        StandIn.fix(45.7740, 126.6150);
    }

    /** Taps 开始听单; the bench ignores taps on it less than 5 s apart. */
    private void tapStart() throws InterruptedException {
        // 5100 is the 5 s guard plus 100 ms of margin; e.g. if the last tap was at 1000 ms and it
        // is now 3000 ms, the wait is 3100 ms.
        long wait = lastStartTap + 5100 - System.currentTimeMillis();
        if (lastStartTap != 0 && wait > 0) {
            StandIn.pause(wait);
        }
        // The time is recorded just before the click, which is what the bench's guard measures
        // from.
        lastStartTap = System.currentTimeMillis();
        bench.findViewById(R.id.ripp_layout).performClick();
    }

    /** The dialog that shows, once it shows the text. */
    private static Dialog dialogSaying(String text) {
        // contentEquals compares the expected string with the CharSequence the view holds,
        // character by character.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.hint_text) != null
                && text.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hint_text)).getText()));
        return ShadowDialog.getLatestDialog();
    }
}
