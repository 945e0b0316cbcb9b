package net.fenrito.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Every app setting and session value lives in one preferences file. Beans are stored by Java
 * serialization as a Base64 string, so a stored List keeps its element types; plain objects are
 * stored as JSON and read back as the class asked for.
 */
public class SharePreferenceUtil {

    private static final String TAG = SharePreferenceUtil.class.getSimpleName();
    //唯一的配置文件名
    public static final String FILE_NAME = "fenrito_driver";

    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * 序列化保存对象(对象及其成员须实现 Serializable)
     */
    public static void putBean(Context context, String key, Object bean) {
        if (bean == null) {
            getPreferences(context).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(bean);
            oos.close();
            putString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            Log.e(TAG, "保存对象失败:" + key, e);
        }
    }

    /**
     * Reads what putBean stored under key; defValue is the stored text assumed when the key is
     * absent. Nothing stored (or unreadable) gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getBean(Context context, String key, String defValue) {
        String text = getString(context, key, defValue);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object bean = ois.readObject();
            ois.close();
            return (T) bean;
        } catch (Exception e) {
            Log.e(TAG, "读取对象失败:" + key, e);
            return null;
        }
    }

    /**
     * 以JSON保存对象
     */
    public static void putObject(Context context, String key, Object object) {
        if (object == null) {
            getPreferences(context).edit().remove(key).apply();
            return;
        }
        putString(context, key, new Gson().toJson(object));
    }

    /**
     * Reads what putObject stored under key as an instance of clazz; null when nothing is stored.
     */
    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        String json = getString(context, key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            Log.e(TAG, "读取对象失败:" + key, e);
            return null;
        }
    }

    public static void remove(Context context, String... keys) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
