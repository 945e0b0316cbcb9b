// Stand-in for the MobileIMSDK client (an IM server connection; not served by any registry): the
// client talks to the stand-in server (stubs/standin, ImHub) over loopback HTTP - login, send and
// logout are POSTs, a thread polls for pushed messages every ~300 ms while logged in, and events
// reach the app's listeners on the main thread.
package net.x52im.mobileimsdk.android.utils;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public class TCPUtils {
    /** "host:port" of a socket address (null for null). */
    public static String getSocketAdressInfo(SocketAddress address) {
        if (address instanceof InetSocketAddress) {
            InetSocketAddress a = (InetSocketAddress) address;
            return a.getHostString() + ":" + a.getPort();
        }
        return address == null ? null : address.toString();
    }
}
