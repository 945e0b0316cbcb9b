// Stand-in for the Tencent X5 browser engine SDK (a browser engine downloaded from Tencent): there is
// no X5 core here. initX5Environment reports, on the main thread, that core init finished and that
// the X5 view did not load (onViewInitFinished(false)), so the system WebView is used.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    private static volatile boolean downloadWithoutWifi;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Loaded);
    }

    private QbSdk() {
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }

    /** Whether the core may download without Wi-Fi; kept, as there is nothing to download. */
    public static void setDownloadWithoutWifi(boolean allowed) {
        downloadWithoutWifi = allowed;
    }
}
