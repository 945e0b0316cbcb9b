package net.fenrito.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.login.LoginActivity;

/**
 * Small text, time, version and session helpers shared by the screens.
 */
public class StringUtil {

    /**
     * 听单模式: 0 none chosen, 1 and 2 as set by the work bench (LineUpActivity maps them to the
     * order types it sends).
     */
    public static int OrderModel = 0;
    /**
     * 是否正在听单
     */
    public static boolean IsOrder = false;

    // 两次点击按钮之间的最小间隔
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime = 0;

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Session keys written at login and during trips; logout removes them.
     */
    private static final String[] SESSION_KEYS = {
            "login_id", "login_user_flag", "login_user_is_NoTaxi", "login_seating",
            "login_user_city_id", "login_user_company_id", "login_user_driver_name",
            "login_user_driver_phone", "login_user_driver_grandet", "login_user_wx_id",
            "login_user_wx_name", "login_user_is_attestation", "is_designated", "login_user_info",
            "login_cheng_ji", "login_car_type", "pool_price", "pool_estimate", "on_the_way",
            "order_type", "upload_point", "amap_track_parameter"};

    /**
     * Returns true when the click may go ahead, false for a second tap within
     * MIN_CLICK_DELAY_TIME of the last allowed one. Only allowed clicks move the window.
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            return true;
        }
        return false;
    }

    /**
     * 时间戳(秒)转日期文本. A value that is not a number is returned as it is; null or empty
     * gives "".
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (seconds == null || seconds.trim().isEmpty() || "null".equals(seconds)) {
            return "";
        }
        long secs;
        try {
            secs = Long.parseLong(seconds.trim());
        } catch (NumberFormatException e) {
            return seconds;
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(secs * 1000L));
    }

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 手机号校验: 11 digits starting with 1 and a second digit 3-9.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * "yyyy-MM-dd" 转毫秒时间戳(当天零点)
     */
    public static long getStringToDate(String dateString) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.parse(dateString).getTime();
    }

    /**
     * 所给毫秒时间当天零点的毫秒时间戳
     */
    public static long getZeroClockTimestamp(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 日期转毫秒时间戳
     */
    public static long String2Date(Date date) {
        return date.getTime();
    }

    /**
     * 毫秒时间按格式输出(本地时区)
     */
    public static String formatUTC(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 毫秒时间是星期几, e.g. "周一"
     */
    public static String getWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 本地版本号(versionCode); 0 when unknown.
     */
    @SuppressWarnings("deprecation")
    public static int getLocalVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return (int) info.getLongVersionCode();
        }
        return info.versionCode;
    }

    /**
     * 本地版本名; "" when unknown.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null || info.versionName == null) {
            return "";
        }
        return info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKey(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 退出登录: clears the session, closes every screen and opens the login screen in a new task.
     */
    public static void logout(Context context) {
        logout35(context);
        UAActivityManager.ExitAll();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 清除本地登录信息, without leaving the current screen (the caller's dialog navigates).
     */
    public static void logout35() {
        logout35(BaseApplication.getInstance());
    }

    public static void logout35(Context context) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        SharePreferenceUtil.putBoolean(context, "login_statue", false);
        SharePreferenceUtil.remove(context, SESSION_KEYS);
        OrderModel = 0;
        IsOrder = false;
    }
}
