// Stand-in for Bugly (Tencent's crash reporting / upgrade service): records init, sends nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    private static volatile String appId;

    private Bugly() {
    }

    public static void init(Context context, String appId, boolean debug) {
        Bugly.appId = appId;
    }

    /** The app id init was called with, or null before init (for tests). */
    public static String getInitAppId() {
        return appId;
    }
}
