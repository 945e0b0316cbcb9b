// Part of the stand-in server (see StandInServer): one parsed request - verb, path, query, form
// fields (application/x-www-form-urlencoded), JSON body (application/json) and the raw bytes.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ApiRequest {
    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form;
    /** The JSON body, or null when the body is not JSON. */
    public final JsonElement json;
    public final byte[] body;
    public final String contentType;
    public final InetSocketAddress remote;

    ApiRequest(HttpExchange exchange, byte[] body) {
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.query = decodePairs(exchange.getRequestURI().getRawQuery());
        this.body = body;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        this.contentType = type == null ? "" : type;
        this.remote = exchange.getRemoteAddress();
        String lower = contentType.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            form = decodePairs(new String(body, StandardCharsets.UTF_8));
            json = null;
        } else {
            form = new LinkedHashMap<>();
            JsonElement parsed = null;
            if (lower.startsWith("application/json") && body.length > 0) {
                try {
                    parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    throw new StandInServer.Refusal("请求数据格式错误");
                }
            }
            json = parsed;
        }
    }

    /** A field from the form, else the query, else a member of a JSON object body; null when absent. */
    public String param(String name) {
        if (form.containsKey(name)) {
            return form.get(name);
        }
        if (query.containsKey(name)) {
            return query.get(name);
        }
        if (json instanceof JsonObject) {
            JsonElement e = ((JsonObject) json).get(name);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return null;
    }

    /** The field trimmed, "" when absent. */
    public String text(String name) {
        String v = param(name);
        return v == null ? "" : v.trim();
    }

    /** The field, refusing the request with message when it is absent or empty. */
    public String require(String name, String message) {
        String v = text(name);
        if (v.isEmpty()) {
            throw new StandInServer.Refusal(message);
        }
        return v;
    }

    public int integer(String name, int fallback) {
        String v = text(name);
        if (v.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new StandInServer.Refusal("参数格式错误: " + name);
        }
    }

    public double decimal(String name, double fallback) {
        String v = text(name);
        if (v.isEmpty()) {
            return fallback;
        }
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new StandInServer.Refusal("参数格式错误: " + name);
        }
    }

    public boolean has(String name) {
        return param(name) != null;
    }

    private static Map<String, String> decodePairs(String raw) {
        Map<String, String> pairs = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return pairs;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            pairs.put(decode(name), decode(value));
        }
        return pairs;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
