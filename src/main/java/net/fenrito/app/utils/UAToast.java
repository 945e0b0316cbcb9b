package net.fenrito.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new text replaces the one still on screen. Safe to call from any
 * thread; a null context is ignored.
 */
public class UAToast {

    private static Toast toast;

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Shows the number itself as text (e.g. an error code), not a string resource.
     */
    public static void showToast(Context context, int number) {
        show(context, String.valueOf(number), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, final String text, final int duration) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(appContext, text, duration);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showNow(appContext, text, duration));
        }
    }

    private static void showNow(Context context, String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, duration);
        toast.show();
    }
}
