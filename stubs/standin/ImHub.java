// Part of the stand-in server (see StandInServer): the IM server. The IM client stand-in
// (net.x52im.mobileimsdk) talks to it over loopback HTTP: /im/login checks the login token (the
// app's RSA signature of "<userId>,<time>", time taken from extra "1.1,<time>") and opens a session,
// /im/send records a message (and hands it on when the addressee is online), /im/poll returns the
// events queued for a session, /im/logout ends it. An unknown session is answered with code 301
// (the app re-signs its login info on that code). Control calls: /stub/im/push, /stub/im/kickout,
// /stub/im/sent, /stub/im/users.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ImHub {

    /** Told of every message an IM client sends (runs under the server's lock). */
    public interface Listener {
        void onSent(Message message);
    }

    public static final class Message {
        public final String fp;
        public final String from;
        public final String to;
        public final int typeu;
        public final String content;
        public final long time;

        Message(String fp, String from, String to, int typeu, String content) {
            this.fp = fp;
            this.from = from;
            this.to = to;
            this.typeu = typeu;
            this.content = content;
            this.time = System.currentTimeMillis();
        }
    }

    private static final class Session {
        final int id;
        final String userId;
        final List<Map<String, Object>> events = new ArrayList<>();
        /** Kicked out: ends once the queued events are delivered. */
        boolean closing;

        Session(int id, String userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    /** IM login answers (0 = ok). */
    static final int LOGIN_OK = 0;
    static final int LOGIN_BAD_TOKEN = 1;
    static final int LOGIN_UNKNOWN_USER = 2;
    /** Session no longer valid. */
    static final int SESSION_INVALID = 301;

    private final StandInServer server;
    private final Map<Integer, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Session> online = new LinkedHashMap<>();
    private final List<Message> sent = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private int nextSession = 1;

    ImHub(StandInServer server) {
        this.server = server;
    }

    void register(StandInServer s) {
        s.route("/im/login", this::login);
        s.route("/im/logout", this::logout);
        s.route("/im/send", this::send);
        s.route("/im/poll", this::poll);
        s.route("/stub/im/push", this::stubPush);
        s.route("/stub/im/kickout", this::stubKickout);
        s.route("/stub/im/sent", this::stubSent);
        s.route("/stub/im/users", this::stubUsers);
    }

    // ---- for other areas and in-process tests ----

    public void addListener(Listener listener) {
        synchronized (server.store()) {
            listeners.add(listener);
        }
    }

    public boolean isOnline(String userId) {
        synchronized (server.store()) {
            return online.containsKey(userId);
        }
    }

    /** Queues a message for an online user; returns its fingerprint, or null when the user is offline. */
    public String push(String to, String from, int typeu, String content) {
        synchronized (server.store()) {
            Session s = online.get(to);
            if (s == null) {
                return null;
            }
            String fp = UUID.randomUUID().toString();
            s.events.add(messageEvent(fp, from, typeu, content));
            return fp;
        }
    }

    /** Messages the clients sent, oldest first. */
    public List<Message> sent() {
        synchronized (server.store()) {
            return new ArrayList<>(sent);
        }
    }

    // ---- client protocol ----

    /** form userId, token, extra: data = {loginCode, session, address}. */
    private Object login(ApiRequest r) {
        String userId = r.text("userId");
        String extra = r.text("extra");
        String time = extra.substring(extra.indexOf(',') + 1);
        Map<String, Object> data = new LinkedHashMap<>();
        if (server.store().driverByImUser(userId) == null) {
            data.put("loginCode", LOGIN_UNKNOWN_USER);
            return StandInServer.ok("用户不存在", data);
        }
        if (time.isEmpty() || !server.signedBy(r.text("token"), userId + "," + time)) {
            data.put("loginCode", LOGIN_BAD_TOKEN);
            return StandInServer.ok("token验证失败", data);
        }
        Session old = online.remove(userId);
        Session s = new Session(nextSession++, userId);
        if (old != null) {
            // A re-login of the same user takes over what the old link had not fetched yet; the old
            // link stays valid for what it still sends until the client logs it out.
            s.events.addAll(old.events);
            old.events.clear();
        }
        sessions.put(s.id, s);
        online.put(userId, s);
        data.put("loginCode", LOGIN_OK);
        data.put("session", s.id);
        data.put("address", r.remote.getAddress().getHostAddress() + ":" + r.remote.getPort());
        return StandInServer.ok("ok", data);
    }

    /** form session. */
    private Object logout(ApiRequest r) {
        Session s = sessions.remove(r.integer("session", 0));
        if (s != null && online.get(s.userId) == s) {
            online.remove(s.userId);
        }
        return StandInServer.ok("ok");
    }

    /** form session, to, typeu, content, fp. */
    private Object send(ApiRequest r) {
        Session s = session(r);
        String fp = r.has("fp") ? r.text("fp") : UUID.randomUUID().toString();
        Message m = new Message(fp, s.userId, r.text("to"), r.integer("typeu", 0), r.param("content") == null ? "" : r.param("content"));
        sent.add(m);
        Session target = online.get(m.to);
        if (target != null) {
            target.events.add(messageEvent(m.fp, m.from, m.typeu, m.content));
        }
        for (Listener l : new ArrayList<>(listeners)) {
            l.onSent(m);
        }
        return StandInServer.ok("ok");
    }

    /** query session: data = [{kind:"message", fp, from, typeu, content} | {kind:"kickout", code, reason}]. */
    private Object poll(ApiRequest r) {
        Session s = session(r);
        List<Map<String, Object>> events = new ArrayList<>(s.events);
        s.events.clear();
        if (s.closing) {
            sessions.remove(s.id);
        }
        return StandInServer.ok("ok", events);
    }

    private Session session(ApiRequest r) {
        Session s = sessions.get(r.integer("session", 0));
        if (s == null) {
            throw new StandInServer.Refusal(SESSION_INVALID, "会话已失效");
        }
        return s;
    }

    private static Map<String, Object> messageEvent(String fp, String from, int typeu, String content) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("kind", "message");
        e.put("fp", fp);
        e.put("from", from);
        e.put("typeu", typeu);
        e.put("content", content);
        return e;
    }

    // ---- control calls ----

    /** POST /stub/im/push: to, typeu, content, from (default "0" = the server): data = {fp}. */
    private Object stubPush(ApiRequest r) {
        String to = r.require("to", "请输入接收用户");
        String fp = push(to, r.has("from") ? r.text("from") : "0", r.integer("typeu", 0), r.param("content") == null ? "" : r.param("content"));
        if (fp == null) {
            throw new StandInServer.Refusal(404, "用户不在线: " + to);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fp", fp);
        return StandInServer.ok("ok", data);
    }

    /** POST /stub/im/kickout: user, code (default 1), reason: the session ends after delivering it. */
    private Object stubKickout(ApiRequest r) {
        String user = r.require("user", "请输入用户");
        Session s = online.remove(user);
        if (s == null) {
            throw new StandInServer.Refusal(404, "用户不在线: " + user);
        }
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("kind", "kickout");
        e.put("code", r.integer("code", 1));
        e.put("reason", r.text("reason"));
        s.events.add(e);
        s.closing = true;
        return StandInServer.ok("ok");
    }

    /** GET /stub/im/sent?from=&to=&typeu= (all optional): data = [{fp, from, to, typeu, content, time}]. */
    private Object stubSent(ApiRequest r) {
        List<Message> list = new ArrayList<>();
        for (Message m : sent) {
            if (r.has("from") && !r.text("from").equals(m.from)) {
                continue;
            }
            if (r.has("to") && !r.text("to").equals(m.to)) {
                continue;
            }
            if (r.has("typeu") && r.integer("typeu", 0) != m.typeu) {
                continue;
            }
            list.add(m);
        }
        return StandInServer.ok("ok", list);
    }

    /** GET /stub/im/users: data = the user ids logged in. */
    private Object stubUsers(ApiRequest r) {
        return StandInServer.ok("ok", new ArrayList<>(online.keySet()));
    }
}
