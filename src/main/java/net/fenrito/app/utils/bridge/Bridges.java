/*
 * String keys under which BridgeFactory stores each bridge and getBridge looks it up.
 */
package net.fenrito.app.utils.bridge;

public class Bridges {
    /**
     * 本地存储
     */
    public static final String LOCAL_FILE_STORAGE = "net.fenrito.app.LOCAL_FILE_STORAGE";

    /**
     * Preference
     */
    public static final String SHARED_PREFERENCE = "net.fenrito.app.SHARED_PREFERENCE";
}
