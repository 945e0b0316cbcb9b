// Stand-in for the MobileIMSDK client (an IM server connection; not served by any registry): the
// client talks to the stand-in server (stubs/standin, ImHub) over loopback HTTP - login, send and
// logout are POSTs, a thread polls for pushed messages every ~300 ms while logged in, and events
// reach the app's listeners on the main thread.
package net.x52im.mobileimsdk.android.event;

import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

/** Login answer (0 = ok), loss of the link, and being kicked out. */
public interface ChatBaseEvent {
    void onLoginResponse(int errorCode);

    void onLinkClose(int errorCode);

    void onKickout(PKickoutInfo kickoutInfo);
}
