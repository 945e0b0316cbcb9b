// Stand-in for the MobileIMSDK client (an IM server connection; not served by any registry): the
// client talks to the stand-in server (stubs/standin, ImHub) over loopback HTTP - login, send and
// logout are POSTs, a thread polls for pushed messages every ~300 ms while logged in, and events
// reach the app's listeners on the main thread.
package net.x52im.mobileimsdk.android.core;

import android.os.AsyncTask;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.android.conf.ConfigEntity;
import net.x52im.mobileimsdk.android.event.ChatBaseEvent;
import net.x52im.mobileimsdk.server.protocal.c.PLoginInfo;

/** Sends login, logout and messages to the server. Codes: 0 = done, anything else = not done. */
public class LocalDataSender {
    static final int CODE_OK = 0;
    /** The server could not be reached. */
    static final int CODE_NETWORK = 1;
    /** No link to the server (not logged in). */
    static final int CODE_NO_LINK = 2;
    /** ClientCoreSDK.init was not called. */
    static final int CODE_NOT_INITIALED = 3;

    private static LocalDataSender instance;

    public static synchronized LocalDataSender getInstance() {
        if (instance == null) {
            instance = new LocalDataSender();
        }
        return instance;
    }

    /** Logs out: the link ends here whether or not the server could be told. */
    public int sendLoginout() {
        LocalSocketProvider provider = LocalSocketProvider.getInstance();
        LocalSocketProvider.Link link = provider.link();
        provider.stop();
        if (link == null) {
            return CODE_OK;
        }
        Map<String, String> form = new LinkedHashMap<>();
        form.put("session", String.valueOf(link.session));
        try {
            post(link.base + "/im/logout", form);
            return CODE_OK;
        } catch (IOException e) {
            return CODE_NETWORK;
        }
    }

    /** Sends dataContent to toUserId ("0" = the server) as message type typeu; 0 when the server took it. */
    public int sendCommonData(String dataContent, String toUserId, int typeu) {
        LocalSocketProvider.Link link = LocalSocketProvider.getInstance().link();
        if (link == null) {
            return CODE_NO_LINK;
        }
        Map<String, String> form = new LinkedHashMap<>();
        form.put("session", String.valueOf(link.session));
        form.put("to", toUserId == null ? "" : toUserId);
        form.put("typeu", String.valueOf(typeu));
        form.put("content", dataContent == null ? "" : dataContent);
        form.put("fp", UUID.randomUUID().toString());
        try {
            JsonObject reply = post(link.base + "/im/send", form);
            int code = reply.get("code").getAsInt();
            if (code == 200) {
                return CODE_OK;
            }
            if (code == 301) {
                LocalSocketProvider.getInstance().sessionInvalid(link, code, text(reply, "msg"));
            }
            return code;
        } catch (IOException e) {
            return CODE_NETWORK;
        }
    }

    /**
     * Logs in with info; the answer goes to ChatBaseEvent.onLoginResponse on the main thread (a
     * failure to reach the server too, when reportFailure). Returns 0 when the server answered.
     */
    int sendLogin(PLoginInfo info, boolean reportFailure) {
        if (!ClientCoreSDK.getInstance().isInitialed()) {
            return CODE_NOT_INITIALED;
        }
        String base = serverBase();
        Map<String, String> form = new LinkedHashMap<>();
        form.put("userId", info.getLoginUserId() == null ? "" : info.getLoginUserId());
        form.put("token", info.getLoginToken() == null ? "" : info.getLoginToken());
        form.put("extra", info.getExtra() == null ? "" : info.getExtra());
        JsonObject reply;
        try {
            reply = post(base + "/im/login", form);
        } catch (IOException | RuntimeException e) {
            if (reportFailure) {
                fireLoginResponse(CODE_NETWORK);
            }
            return CODE_NETWORK;
        }
        JsonElement data = reply.get("data");
        if (!(data instanceof JsonObject) || !((JsonObject) data).has("loginCode")) {
            fireLoginResponse(CODE_NETWORK);
            return CODE_OK;
        }
        JsonObject d = (JsonObject) data;
        int loginCode = d.get("loginCode").getAsInt();
        if (loginCode == 0) {
            String address = text(d, "address");
            int colon = address.lastIndexOf(':');
            InetSocketAddress local = InetSocketAddress.createUnresolved(
                    colon < 0 ? address : address.substring(0, colon),
                    colon < 0 ? 0 : Integer.parseInt(address.substring(colon + 1)));
            LocalSocketProvider.getInstance().open(base, d.get("session").getAsInt(), local);
        }
        fireLoginResponse(loginCode);
        return CODE_OK;
    }

    private static void fireLoginResponse(final int code) {
        LocalSocketProvider.runOnMain(() -> {
            ChatBaseEvent event = ClientCoreSDK.getInstance().getChatBaseEvent();
            if (event != null) {
                event.onLoginResponse(code);
            }
        });
    }

    /** The server: fenrito.server when set, else http://serverIP:serverPort. */
    static String serverBase() {
        String set = System.getProperty("fenrito.server");
        if (set != null && !set.trim().isEmpty()) {
            set = set.trim();
            return set.endsWith("/") ? set.substring(0, set.length() - 1) : set;
        }
        return "http://" + ConfigEntity.serverIP + ":" + ConfigEntity.serverPort;
    }

    static JsonObject post(String url, Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = open(url);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        c.setFixedLengthStreamingMode(bytes.length);
        try (OutputStream out = c.getOutputStream()) {
            out.write(bytes);
        }
        return read(c);
    }

    static JsonObject get(String url) throws IOException {
        HttpURLConnection c = open(url);
        c.setRequestMethod("GET");
        return read(c);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(3000);
        c.setReadTimeout(5000);
        c.setUseCaches(false);
        return c;
    }

    private static JsonObject read(HttpURLConnection c) throws IOException {
        try {
            int status = c.getResponseCode();
            if (status != 200) {
                throw new IOException("HTTP " + status);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            JsonElement e = JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8));
            if (!(e instanceof JsonObject) || !((JsonObject) e).has("code")) {
                throw new IOException("not an IM answer");
            }
            return (JsonObject) e;
        } catch (RuntimeException e) {
            throw new IOException(e);
        } finally {
            c.disconnect();
        }
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Logs in off the main thread; fireAfterSendLogin gets 0 when the server answered. */
    public static class SendLoginDataAsync extends AsyncTask<Object, Integer, Integer> {
        protected PLoginInfo loginInfo;

        public SendLoginDataAsync(PLoginInfo loginInfo) {
            this.loginInfo = loginInfo;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return getInstance().sendLogin(loginInfo, true);
        }

        @Override
        protected void onPostExecute(Integer code) {
            fireAfterSendLogin(code);
        }

        protected void fireAfterSendLogin(int code) {
        }
    }
}
