package net.fenrito.app.utils.sharePref;

import android.content.SharedPreferences;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.bridge.BridgeLifeCycleListener;

/**
 * The preferences bridge: opens the app's preferences file when the application starts and lets
 * go of it when the application quits.
 */
public class SharedPrefManager implements BridgeLifeCycleListener {

    private SharedPreferences preferences;

    public SharedPrefManager() {
    }

    @Override
    public void initOnApplicationCreate() {
        preferences = SharePreferenceUtil.getPreferences(BaseApplication.getInstance());
    }

    @Override
    public void clearOnApplicationQuit() {
        preferences = null;
    }
}
