package net.fenrito.app.utils.bridge;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the bridges that want the application's start and quit hooks, in registration order.
 */
public class BridgeLifeCycleSetKeeper {

    private static BridgeLifeCycleSetKeeper instance;
    private final Set<BridgeLifeCycleListener> listeners = new LinkedHashSet<>();

    private BridgeLifeCycleSetKeeper() {
    }

    public static synchronized BridgeLifeCycleSetKeeper getInstance() {
        if (instance == null) {
            instance = new BridgeLifeCycleSetKeeper();
        }
        return instance;
    }

    public synchronized void trustBridgeLifeCycle(BridgeLifeCycleListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Runs every registered bridge's start hook.
     */
    public void initOnApplicationCreate() {
        for (BridgeLifeCycleListener listener : snapshot()) {
            listener.initOnApplicationCreate();
        }
    }

    /**
     * Runs every registered bridge's quit hook, then forgets them all.
     */
    public void clearOnApplicationQuit() {
        for (BridgeLifeCycleListener listener : snapshot()) {
            listener.clearOnApplicationQuit();
        }
        synchronized (this) {
            listeners.clear();
        }
    }

    private synchronized ArrayList<BridgeLifeCycleListener> snapshot() {
        return new ArrayList<>(listeners);
    }
}
