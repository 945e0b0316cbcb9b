package net.fenrito.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import net.fenrito.app.dao.GreenDaoManager;
import net.fenrito.app.dao.PointDao;
import net.fenrito.app.http.RetrofitManager;
import net.fenrito.app.im.IMClientManager;
import net.fenrito.app.login.LoginActivity;
import net.fenrito.app.main.MainActivity;
import net.fenrito.app.main.fragment.WorkBenchFragment;
import net.fenrito.app.main.helper.BaiDuSpeechUtil;
import net.fenrito.app.main.helper.MyPagerHelper;
import net.fenrito.app.receiver.NetworkChange;
import net.fenrito.app.utils.GlideCacheEngine;
import net.fenrito.app.utils.GlideEngine;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.MediaUtil;
import net.fenrito.app.utils.MyLocationManager;
import net.fenrito.app.utils.MyOSSUtils;
import net.fenrito.app.utils.RefreshModel;
import net.fenrito.app.utils.SaveLogUtils;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.SharedPreferencesUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAActivityManager;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.utils.audio.AudioRecordManager;
import net.fenrito.app.utils.bridge.BridgeFactory;
import net.fenrito.app.utils.bridge.BridgeLifeCycleSetKeeper;
import net.fenrito.app.view.dialog.ProgressDialog;
import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.android.core.LocalDataSender;
import net.x52im.mobileimsdk.android.core.LocalSocketProvider;

import com.baidu.ocr.sdk.OCR;
import com.baidu.tts.client.SpeechSynthesizer;
import com.hjq.toast.ToastUtils;
import com.tencent.bugly.Bugly;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ImHub;
import standin.StandInServer;
import update.UpdateAppUtils;

/** What the tests share: the stand-in server the app is pointed at, its control calls, and waiting on the main looper. */
public final class StandIn {

    /** The classes whose statics the app or a stand-in sets while it runs; a fresh process has each at its default. */
    private static final Class<?>[] STATEFUL = {
            BaseApplication.class, IMClientManager.class, ClientCoreSDK.class, LocalSocketProvider.class,
            LocalDataSender.class, StringUtil.class, WorkBenchFragment.class, MyPagerHelper.class,
            GreenDaoManager.class, PointDao.class, RetrofitManager.class, NetworkChange.class, ProgressDialog.class,
            BaiDuSpeechUtil.class, UAToast.class, AudioRecordManager.class, MyOSSUtils.class, SaveLogUtils.class,
            MyLocationManager.class, IMSendStatueUtils.class, SharedPreferencesUtil.class, GlideCacheEngine.class,
            GlideEngine.class, BridgeFactory.class, BridgeLifeCycleSetKeeper.class, MediaUtil.class,
            RefreshModel.class, UpdateAppUtils.class, OCR.class, WXAPIFactory.class, Bugly.class, QbSdk.class,
            ToastUtils.class, UAActivityManager.class, SpeechSynthesizer.class,
    };
    /**
     * Statics that keep their value: set where they are declared (DEBUG, autoReLogin, PATH_LOGCAT), or
     * used by Application.onTerminate, which Robolectric runs after the test (mApp; NetworkChange's
     * instance, which the app registered, loses its listeners instead).
     */
    private static final List<String> KEPT = Arrays.asList("DEBUG", "autoReLogin", "PATH_LOGCAT", "mApp", "NetworkChange.instance");

    private StandIn() {
    }

    /** Starts a stand-in server and points the app at it (the setting fenrito.server). */
    public static StandInServer start() throws IOException {
        endAppThreads();
        StandInServer server = StandInServer.start();
        System.setProperty("fenrito.server", server.baseUrl());
        return server;
    }

    /**
     * Ends what a test leaves running, so that the next test starts as a fresh process would: the
     * IM link with its poll and re-login threads, the delayed IM login of BaseApplication, the file
     * loggers; then the server (when there is one) and the statics of {@link #STATEFUL} (values back
     * to their defaults, lists emptied).
     */
    public static void stop(StandInServer server) {
        endAppThreads();
        if (server != null) {
            server.stop();
        }
        Logger.clearLogAdapters();
        try {
            Field listeners = NetworkChange.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((List<?>) listeners.get(NetworkChange.getInstance())).clear();
            for (Class<?> c : STATEFUL) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) && Modifier.isFinal(m) && Collection.class.isAssignableFrom(f.getType())) {
                        f.setAccessible(true);
                        ((Collection<?>) f.get(null)).clear(); // the screens, spoken texts, requests it holds
                    } else if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !KEPT.contains(f.getName())
                            && !KEPT.contains(c.getSimpleName() + "." + f.getName())) {
                        f.setAccessible(true);
                        Class<?> t = f.getType();
                        Object fresh = t == boolean.class ? Boolean.FALSE : t == int.class ? (Object) 0 : t == long.class ? (Object) 0L : null;
                        f.set(null, fresh);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Closes the IM link and waits for the app's own threads (IM, the delayed IM login) to end. */
    private static void endAppThreads() {
        BaseApplication.isLogining = true; // a pending delayed IM login gives up
        IMClientManager.getInstance().release();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && t.getName().startsWith("AndroidFileLogger")) {
                ((HandlerThread) t).quit();
            } else if (t != Thread.currentThread() && (t.getName().startsWith("im-") || runs(t, BaseApplication.class))) {
                t.interrupt();
                try {
                    t.join(10_000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        BaseApplication.isLogining = false;
    }

    private static boolean runs(Thread t, Class<?> c) {
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.getClassName().startsWith(c.getName())) {
                return true;
            }
        }
        return false;
    }

    /** A control call (or any form POST) to the server; names and values alternate. Returns the envelope. */
    public static JsonObject post(StandInServer server, String path, String... form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (Scanner answer = new Scanner(c.getInputStream(), "UTF-8")) {
            return JsonParser.parseString(answer.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** The two places in Harbin the tests' trips run between: 中央大街 and 哈尔滨站. */
    public static void places(StandInServer server) throws IOException {
        post(server, "/stub/place", "name", "中央大街", "address", "道里区", "city", "哈尔滨市", "lat", "45.7732", "lng", "126.6172");
        post(server, "/stub/place", "name", "哈尔滨站", "address", "南岗区", "city", "哈尔滨市", "lat", "45.7607", "lng", "126.6325");
    }

    /** Registers a certified driver and returns its id. */
    public static int driver(StandInServer server, String phone, String password) throws IOException {
        return post(server, "/stub/driver", "phone", phone, "password", password).getAsJsonObject("data").get("id").getAsInt();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background calls answer on it), for at most 30 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Accepts the terms and logs in on the login screen; returns the intent of the screen it starts. */
    public static Intent logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        return logIn(login, phone, password);
    }

    /** Logs in on a login screen whose terms were accepted; returns the intent of the screen it starts. */
    public static Intent logIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        waitFor(() -> login.findViewById(R.id.pwd_layout).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((CheckBox) login.findViewById(R.id.check_agreement)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in, opens the main screen and goes on duty on its work bench at a GPS fix; returns the main screen. */
    public static MainActivity onDuty(StandInServer server, String phone, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(phone, password)).setup().get();
        String imUser = "D" + SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0);
        // Online on the server and the app's end of the link open (the app sends over it).
        waitFor(() -> server.im().isOnline(imUser) && LocalSocketProvider.getInstance().isLocalSocketReady());
        fix(45.7740, 126.6150);
        bench(main).findViewById(R.id.ripp_layout).performClick();
        waitFor(() -> sent(server, imUser, 200));
        return main;
    }

    /** The view of the main screen's work bench. */
    public static View bench(MainActivity main) {
        View bench = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            bench = f instanceof WorkBenchFragment ? f.getView() : bench;
        }
        return bench;
    }

    /** The first row of the bench's list of pushed orders, once there is one. */
    public static View pushedRow(View bench) {
        RecyclerView list = bench.findViewById(R.id.order_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 400, 2000);
        return list.getChildAt(0);
    }

    /** The screen from opens the given one; it is started with the intent it was given. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The device's GPS gives this fix (location permissions granted). */
    public static void fix(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** Whether the IM user (e.g. "D12") sent a message of this type. */
    public static boolean sent(StandInServer server, String imUser, int typeu) {
        for (ImHub.Message m : server.im().sent()) {
            if (m.from.equals(imUser) && m.typeu == typeu) {
                return true;
            }
        }
        return false;
    }

    /** The text a view inside shows, or null when there is no such view. */
    public static String text(View in, int id) {
        View v = in == null ? null : in.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** Taps the view a second after the last tap (the app drops taps less than a second apart). */
    public static void tap(View v) throws InterruptedException {
        pause(1000);
        v.performClick();
        idle();
    }

    /** Lets time pass with the main looper running, as on a device (IM pushes that arrive meanwhile are handled before the next tap). */
    public static void pause(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(Math.max(1, Math.min(25, end - System.currentTimeMillis())));
        }
    }

    /** Confirms the dialog shown last (its posit_text button). */
    public static void confirmDialog() {
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.posit_text).performClick();
    }

    /** A passenger (李女士, 13900000001) calls a car from 中央大街 to 哈尔滨站, with more of the control call's fields; the order's data. */
    public static JsonObject callCar(StandInServer server, String... more) throws IOException {
        List<String> form = new ArrayList<>(List.of("phone", "13900000001", "name", "李女士", "from", "中央大街", "to", "哈尔滨站"));
        form.addAll(List.of(more));
        return post(server, "/stub/order", form.toArray(new String[0])).getAsJsonObject("data");
    }

    /** The code the server texted to the phone, or null. */
    public static String smsCode(StandInServer server, String phone) {
        synchronized (server.store()) {
            return server.store().smsCodes.get(phone);
        }
    }

    /** Types the code texted to the phone into the screen's code field once the screen holds it too (its rand_code, which it compares the typed code with). */
    public static void typeSmsCode(StandInServer server, String phone, Activity screen) {
        waitFor(() -> {
            try {
                Field sent = screen.getClass().getDeclaredField("rand_code");
                sent.setAccessible(true);
                return smsCode(server, phone) != null && smsCode(server, phone).equals(sent.get(screen));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        ((EditText) screen.findViewById(R.id.yzcode_ed)).setText(smsCode(server, phone));
    }

    /** The bill with its pay code that the rating screen shows once its answers are in (not its loading dialog). */
    public static Dialog billDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_xia) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The row of a list (a RecyclerView or a ListView), laid out, that shows the text somewhere, or null. */
    public static View row(ViewGroup list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether the view or one inside it shows the text. */
    public static boolean shows(View view, String text) {
        return withText(view, text) != null;
    }

    /** The view, or the first one inside it, that shows the text, or null. */
    public static View withText(View in, String text) {
        if (in instanceof TextView && text.contentEquals(((TextView) in).getText())) {
            return in;
        }
        if (in instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) in).getChildCount(); i++) {
                View found = withText(((ViewGroup) in).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
