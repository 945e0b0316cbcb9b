// Stand-in for the MobileIMSDK client (an IM server connection; not served by any registry): the
// client talks to the stand-in server (stubs/standin, ImHub) over loopback HTTP - login, send and
// logout are POSTs, a thread polls for pushed messages every ~300 ms while logged in, and events
// reach the app's listeners on the main thread.
package net.x52im.mobileimsdk.android.conf;

/** Where the IM server is (the JVM property fenrito.server, when set, replaces it) and the keep-alive mode. */
public class ConfigEntity {
    public static String serverIP = "";
    public static int serverPort = 0;
    private static SenseMode senseMode = SenseMode.MODE_5S;

    public static void setSenseMode(SenseMode mode) {
        senseMode = mode;
    }

    public enum SenseMode {
        MODE_5S
    }
}
