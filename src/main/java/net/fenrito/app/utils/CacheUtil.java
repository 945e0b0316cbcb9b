/*
 * Measures and empties the app's internal and external cache directories. getAppCache walks both
 * trees, adds up the file lengths, and formats the total in KB, MB or GB with two decimals.
 * clearAppCache deletes everything inside both directories on a new thread and reports the result
 * through a Handler. The directories themselves are kept; only their contents are removed.
 */
package net.fenrito.app.utils;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's cache folders (internal and external cache).
 */
public class CacheUtil {

    /**
     * 缓存大小, e.g. "0KB", "12.35KB", "1.20MB".
     */
    public static String getAppCache(Context context) {
        long size = folderSize(context.getCacheDir());
        // External storage may be unavailable and give a null directory; folderSize returns 0 for
        // it, so the total is then the internal cache alone.
        size += folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Deletes the cache contents on a background thread, then sends msg.what 1 to the handler on
     * success and 0 when something could not be deleted.
     */
    public static void clearAppCache(final Context context, final Handler handler) {
        // The result message is handled on the thread of the handler's Looper, so a main-thread
        // handler can update views directly.
        new Thread(() -> {
            boolean ok = deleteContents(context.getCacheDir());
            // &= still runs the second call after a failure, so the external cache is cleared even
            // when the internal one was not fully cleared.
            ok &= deleteContents(context.getExternalCacheDir());
            if (handler != null) {
                handler.sendEmptyMessage(ok ? 1 : 0);
            }
        }).start();
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, and such a directory counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static boolean deleteContents(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A subdirectory is emptied before child.delete(), because File.delete fails on a
                // directory that is not empty.
                if (child.isDirectory()) {
                    ok &= deleteContents(child);
                }
                ok &= child.delete();
            }
        }
        return ok;
    }

    private static String formatSize(long size) {
        // Example: 1,572,864 bytes gives 1536 KB, then 1.5 MB, so the result is "1.50MB"; anything
        // under 1024 bytes, including 0, gives "0KB".
        double kb = size / 1024d;
        if (kb < 1) {
            return "0KB";
        }
        double mb = kb / 1024d;
        if (mb < 1) {
            return scale(kb) + "KB";
        }
        double gb = mb / 1024d;
        if (gb < 1) {
            return scale(mb) + "MB";
        }
        return scale(gb) + "GB";
    }

    private static String scale(double value) {
        // toPlainString keeps trailing zeros, as in "1.50", and never uses exponent form.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
