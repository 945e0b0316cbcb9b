// Part of the stand-in server (see StandInServer): the message centre. The operator's system
// messages are stored and listed by messageCenter; order messages and notices reach the app over
// IM (typeu 666, the message as the app's InfoBean) and are kept on the device.
// Control call: POST /stub/message.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MessageApi {
    /** The IM typeu of a pushed message (CHATMESSAGE). */
    static final int CHAT_MESSAGE = 666;

    private StandInServer server;
    private Store store;
    private int nextMessage = 1;

    void register(StandInServer server) {
        this.server = server;
        store = server.store();
        server.route("/api/Driver/messageCenter", this::messageCenter);
        server.route("/stub/message", this::stubMessage);
    }

    private Driver driver(String id) {
        Driver d = null;
        try {
            d = store.drivers.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            // answered below
        }
        if (d == null) {
            throw new StandInServer.Refusal(404, "司机不存在");
        }
        return d;
    }

    /**
     * POST /stub/message: the operator sends a message. Fields: title, content (required); kind
     * system (default) | order | notice; conducteur_id (absent = every driver). A system message is
     * stored for messageCenter; an order message (InfoBean type 1) or a notice (type 2) is pushed
     * over IM to the driver(s) online. Answer: data = {id, pushed: [driver ids reached]}.
     */
    private Object stubMessage(ApiRequest r) {
        String kind = r.has("kind") ? r.text("kind") : "system";
        if (!kind.equals("system") && !kind.equals("order") && !kind.equals("notice")) {
            throw new StandInServer.Refusal("消息类型只能是system、order或notice");
        }
        String title = r.require("title", "请输入消息标题");
        String content = r.require("content", "请输入消息内容");
        int driverId = r.has("conducteur_id") ? driver(r.text("conducteur_id")).id : 0;
        long now = System.currentTimeMillis();
        Store.Message m = new Store.Message(nextMessage++, driverId, kind, title, content, now);
        store.messages.add(m);
        List<Object> pushed = new ArrayList<>();
        if (!kind.equals("system")) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("type", kind.equals("order") ? 1 : 2);
            info.put("title", title);
            info.put("content", content);
            info.put("create_time", String.valueOf(now / 1000));
            String json = StandInServer.GSON.toJson(info);
            for (Driver d : store.drivers.values()) {
                if ((driverId == 0 || d.id == driverId) && server.im().push(d.imUserId(), "0", CHAT_MESSAGE, json) != null) {
                    pushed.add(d.id);
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", m.id);
        data.put("pushed", pushed);
        return StandInServer.ok("ok", data);
    }

    /** form state (the driver id): data = [{title, create_time (s), content}], the driver's system messages, newest first. */
    private Object messageCenter(ApiRequest r) {
        Driver d = driver(r.require("state", "请输入司机id"));
        List<Object> list = new ArrayList<>();
        for (int i = store.messages.size() - 1; i >= 0; i--) {
            Store.Message m = store.messages.get(i);
            if (m.kind.equals("system") && (m.driverId == 0 || m.driverId == d.id)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("title", m.title);
                row.put("create_time", String.valueOf(m.time / 1000));
                row.put("content", m.content);
                list.add(row);
            }
        }
        return StandInServer.ok("ok", list);
    }
}
