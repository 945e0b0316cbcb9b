// Stand-in for the MobileIMSDK client (an IM server connection; not served by any registry): the
// client talks to the stand-in server (stubs/standin, ImHub) over loopback HTTP - login, send and
// logout are POSTs, a thread polls for pushed messages every ~300 ms while logged in, and events
// reach the app's listeners on the main thread.
package net.x52im.mobileimsdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.SocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.android.event.ChatBaseEvent;
import net.x52im.mobileimsdk.android.event.ChatMessageEvent;
import net.x52im.mobileimsdk.server.protocal.c.PLoginInfo;
import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

/**
 * The link to the server (here a session polled over HTTP). Lost links are reported through
 * onLinkClose (network) or onErrorResponse(301) (session no longer valid); with
 * ClientCoreSDK.autoReLogin the current login info is sent again every 3 s until the server answers.
 */
public class LocalSocketProvider {
    private static final long POLL_INTERVAL_MS = 300;
    private static final long RELOGIN_INTERVAL_MS = 3000;

    private static LocalSocketProvider instance;

    private volatile Link link;
    /** Bumped whenever the link is ended on purpose: a pending re-login of an older epoch gives up. */
    private volatile int epoch;
    private boolean reLoginRunning;

    /** The local end of the link: the address the login connection came from. */
    public static final class LocalSocket {
        private final SocketAddress localAddress;

        LocalSocket(SocketAddress localAddress) {
            this.localAddress = localAddress;
        }

        public SocketAddress localAddress() {
            return localAddress;
        }
    }

    static final class Link {
        final String base;
        final int session;
        final LocalSocket socket;
        volatile boolean open = true;

        Link(String base, int session, LocalSocket socket) {
            this.base = base;
            this.session = session;
            this.socket = socket;
        }
    }

    public static synchronized LocalSocketProvider getInstance() {
        if (instance == null) {
            instance = new LocalSocketProvider();
        }
        return instance;
    }

    public boolean isLocalSocketReady() {
        return link != null;
    }

    /** The open link's socket, or null. */
    public LocalSocket getLocalSocket() {
        Link l = link;
        return l == null ? null : l.socket;
    }

    /** Ends the link (the server is told in the background) with no re-login. */
    public void closeLocalSocket() {
        final Link l = link;
        stop();
        if (l != null) {
            Thread t = new Thread(() -> {
                Map<String, String> form = new LinkedHashMap<>();
                form.put("session", String.valueOf(l.session));
                try {
                    LocalDataSender.post(l.base + "/im/logout", form);
                } catch (IOException ignored) {
                    // the server drops the session on its own next time it is used
                }
            }, "im-close");
            t.setDaemon(true);
            t.start();
        }
    }

    Link link() {
        return link;
    }

    /** Ends the link locally and stops any re-login. */
    synchronized void stop() {
        epoch++;
        if (link != null) {
            link.open = false;
            link = null;
        }
    }

    /** A login succeeded: this session becomes the link and is polled. */
    synchronized void open(String base, int session, SocketAddress localAddress) {
        if (link != null) {
            link.open = false;
        }
        final Link l = new Link(base, session, new LocalSocket(localAddress));
        link = l;
        Thread t = new Thread(() -> poll(l), "im-poll-" + session);
        t.setDaemon(true);
        t.start();
    }

    /** The server said the session is gone (301): report it and log in again. */
    void sessionInvalid(Link l, final int code, final String msg) {
        if (!drop(l)) {
            return;
        }
        runOnMain(() -> {
            ChatMessageEvent event = ClientCoreSDK.getInstance().getChatMessageEvent();
            if (event != null) {
                event.onErrorResponse(code, msg);
            }
        });
        reLogin();
    }

    private void linkLost(Link l) {
        if (!drop(l)) {
            return;
        }
        runOnMain(() -> {
            ChatBaseEvent event = ClientCoreSDK.getInstance().getChatBaseEvent();
            if (event != null) {
                event.onLinkClose(-1);
            }
        });
        reLogin();
    }

    private synchronized boolean drop(Link l) {
        if (!l.open) {
            return false;
        }
        l.open = false;
        if (link == l) {
            link = null;
        }
        return true;
    }

    private void poll(Link l) {
        final int started = epoch;
        while (l.open) {
            JsonObject reply;
            try {
                reply = LocalDataSender.get(l.base + "/im/poll?session=" + l.session);
            } catch (IOException e) {
                linkLost(l);
                return;
            }
            // Messages fetched while a re-login replaced this link are still delivered; only a
            // link ended on purpose (stop) drops them.
            if (!l.open && epoch != started) {
                return;
            }
            int code = reply.get("code").getAsInt();
            if (code == 301) {
                sessionInvalid(l, code, LocalDataSender.text(reply, "msg"));
                return;
            }
            JsonElement data = reply.get("data");
            if (code == 200 && data instanceof JsonArray) {
                for (JsonElement e : (JsonArray) data) {
                    if (e instanceof JsonObject && deliver(l, (JsonObject) e)) {
                        return;
                    }
                }
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Hands one event to the app; true when it ended the link (kick-out). */
    private boolean deliver(Link l, JsonObject e) {
        if ("kickout".equals(LocalDataSender.text(e, "kind"))) {
            final PKickoutInfo info = new PKickoutInfo(e.get("code").getAsInt(), LocalDataSender.text(e, "reason"));
            runOnMain(() -> {
                ChatBaseEvent event = ClientCoreSDK.getInstance().getChatBaseEvent();
                if (event != null) {
                    event.onKickout(info);
                }
            });
            synchronized (this) {
                if (link == l) {
                    stop();
                } else {
                    l.open = false;
                }
            }
            return true;
        }
        final String fp = LocalDataSender.text(e, "fp");
        final String from = LocalDataSender.text(e, "from");
        final String content = LocalDataSender.text(e, "content");
        final int typeu = e.get("typeu").getAsInt();
        runOnMain(() -> {
            ChatMessageEvent event = ClientCoreSDK.getInstance().getChatMessageEvent();
            if (event != null) {
                event.onRecieveMessage(fp, from, content, typeu);
            }
        });
        return false;
    }

    private void reLogin() {
        if (!ClientCoreSDK.autoReLogin) {
            return;
        }
        final int started;
        synchronized (this) {
            if (reLoginRunning) {
                return;
            }
            reLoginRunning = true;
            started = epoch;
        }
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(RELOGIN_INTERVAL_MS);
                    PLoginInfo info = ClientCoreSDK.getInstance().getCurrentLoginInfo();
                    if (epoch != started || link != null || info == null || !ClientCoreSDK.getInstance().isInitialed()) {
                        return;
                    }
                    if (LocalDataSender.getInstance().sendLogin(info, false) == LocalDataSender.CODE_OK) {
                        return;
                    }
                }
            } catch (InterruptedException ignored) {
                // give up
            } finally {
                synchronized (this) {
                    reLoginRunning = false;
                }
            }
        }, "im-relogin");
        t.setDaemon(true);
        t.start();
    }

    static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
