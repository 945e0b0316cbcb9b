/*
 * Holds one lazily built registry of bridge objects keyed by the Bridges name constants. Building
 * it creates the local file storage and shared preference managers, stores each in the map and
 * passes each to BridgeLifeCycleSetKeeper. Call init or getInstance before getBridge, which reads
 * the instance field directly.
 */
package net.fenrito.app.utils.bridge;

import java.util.HashMap;

import net.fenrito.app.utils.bridge.localstorage.LocalFileStorageManager;
import net.fenrito.app.utils.sharePref.SharedPrefManager;

public class BridgeFactory {
    private static BridgeFactory instance;
    private final HashMap<String,Object> mBridges = new HashMap<>();

    private BridgeFactory(){
        iniLocalFileStorageManager();
        initPreferenceManager();
    }

    public static BridgeFactory getInstance(){
        if (instance == null){
            instance = new BridgeFactory();
        }
        return instance;
    }

    public static void init(){
        getInstance();
    }

    public static void destroy(){
        // The next getInstance builds a new factory, which creates fresh managers and registers
        // them again.
        instance = null;
    }

    private void iniLocalFileStorageManager(){
        LocalFileStorageManager manager = new LocalFileStorageManager();
        mBridges.put(Bridges.LOCAL_FILE_STORAGE, manager);
        BridgeLifeCycleSetKeeper.getInstance().trustBridgeLifeCycle(manager);
    }

    private void initPreferenceManager(){
        SharedPrefManager manager = new SharedPrefManager();
        mBridges.put(Bridges.SHARED_PREFERENCE, manager);
        BridgeLifeCycleSetKeeper.getInstance().trustBridgeLifeCycle(manager);
    }

    /**
     * 获得一个桥接器
     *
     * @param bridgeName 桥接器名（在 Bridges 里面定义）
     * @param <V> 桥接器类型
     * @return 桥接器
     */
    public static <V> V getBridge(String bridgeName) {
        // Throws NullPointerException if init has not run or destroy has cleared the instance.
        Object temp = instance.mBridges.get(bridgeName);
        if (temp == null){
            throw new NullPointerException("-no defined bridge-");
        }
        // The cast is unchecked, so a mismatched V fails with ClassCastException where the caller
        // assigns the result.
        return (V)temp;
    }
}
