package net.fenrito.app.utils;

import android.content.SharedPreferences;

import net.fenrito.app.BaseApplication;

/**
 * Context-free access to the app's preferences file (the one SharePreferenceUtil uses), for code
 * that has no Context at hand, such as the SMS resend countdown.
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil instance;

    private SharedPreferencesUtil() {
    }

    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return SharePreferenceUtil.getPreferences(BaseApplication.getInstance());
    }

    public long getLong(String key) {
        return preferences().getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }
}
