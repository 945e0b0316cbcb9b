/*
 * Works out the device maker's system skin and its version. getCustomOS maps the brand text to a
 * skin name by substring, and getCustomOSVersion reads that skin's version property through
 * reflection. Any failure while reading the property gives an empty string instead of an
 * exception.
 */
package net.fenrito.app.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Names the maker's system skin and its version from the brand and system properties. Unknown
 * skins give "Android" and the Android release; nothing found gives "".
 */
public class CustomOSUtils {

    public static String getCustomOS(String brand) {
        // Lower-casing lets "HUAWEI" and "Honor" match. The checks run in order and the first
        // match wins. A null brand becomes "" and falls through to "Android".
        String b = brand == null ? "" : brand.toLowerCase();
        if (b.contains("huawei") || b.contains("honor")) {
            return "EMUI";
        } else if (b.contains("xiaomi") || b.contains("redmi")) {
            return "MIUI";
        } else if (b.contains("oppo") || b.contains("realme") || b.contains("oneplus")) {
            return "ColorOS";
        } else if (b.contains("vivo")) {
            return "Funtouch";
        } else if (b.contains("meizu")) {
            return "Flyme";
        } else if (b.contains("samsung")) {
            return "OneUI";
        }
        return "Android";
    }

    public static String getCustomOSVersion(String brand) {
        String os = getCustomOS(brand);
        String version;
        // OneUI has no case of its own, so Samsung devices get the Android release from the
        // default branch.
        switch (os) {
            case "EMUI":
                version = getProp("ro.build.version.emui");
                break;
            case "MIUI":
                version = getProp("ro.miui.ui.version.name");
                break;
            case "ColorOS":
                version = getProp("ro.build.version.opporom");
                break;
            case "Funtouch":
                version = getProp("ro.vivo.os.version");
                break;
            case "Flyme":
                version = getProp("ro.build.display.id");
                break;
            default:
                version = Build.VERSION.RELEASE;
                break;
        }
        return version == null ? "" : version;
    }

    /**
     * SystemProperties is not public API, so it is reached through reflection. The two-argument
     * get returns the "" default for an unset key, and any lookup or call failure also gives "".
     */
    private static String getProp(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
