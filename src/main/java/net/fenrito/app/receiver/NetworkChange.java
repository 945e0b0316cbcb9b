package net.fenrito.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Connectivity receiver. BaseApplication registers the single instance for
 * "android.net.conn.CONNECTIVITY_CHANGE"; screens add and remove their listeners. Each change is
 * reported with the two reference states first (connected, disconnected), then the state of the
 * mobile and the ethernet network and the state of the active network, so a listener can compare
 * with == without reading NetworkInfo itself.
 */
public class NetworkChange extends BroadcastReceiver {

    private static NetworkChange instance;
    private final List<OnNetWorkChange> listeners = new ArrayList<>();

    public static synchronized NetworkChange getInstance() {
        if (instance == null) {
            instance = new NetworkChange();
        }
        return instance;
    }

    public void setOnNetWorkChange(OnNetWorkChange onNetWorkChange) {
        if (!listeners.contains(onNetWorkChange)) {
            listeners.add(onNetWorkChange);
        }
    }

    public void delOnNetWorkChange(OnNetWorkChange onNetWorkChange) {
        listeners.remove(onNetWorkChange);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        NetworkInfo active = manager.getActiveNetworkInfo();
        NetworkInfo.State currentState = (active == null) ? NetworkInfo.State.DISCONNECTED : active.getState();
        NetworkInfo.State mobileState = stateOf(manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
        NetworkInfo.State ethernetState = stateOf(manager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET));
        // A copy, so a listener may remove itself (e.g. by finishing its screen) while being told.
        for (OnNetWorkChange listener : new ArrayList<>(listeners)) {
            listener.onChange(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED,
                    mobileState, ethernetState, currentState);
        }
    }

    private static NetworkInfo.State stateOf(NetworkInfo info) {
        return info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
    }

    public interface OnNetWorkChange {
        void onChange(NetworkInfo.State connectedState, NetworkInfo.State disconnectedState,
                      NetworkInfo.State mobileState, NetworkInfo.State ethernetState,
                      NetworkInfo.State currentState);
    }
}
