// Stand-in for the AMap navigation SDK (AMap's service; its page is AMap's own navigation screen):
// records the last request and shows nothing.
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {

    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    private AmapNaviParams lastParams;

    private AmapNaviPage() {
    }

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        lastParams = params;
    }

    /** The last request shown, or null (for tests). */
    public AmapNaviParams getLastParams() {
        return lastParams;
    }
}
