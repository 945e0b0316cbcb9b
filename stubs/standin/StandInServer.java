// Stand-in for the app's back end (php/gateway/manager/imadmin hosts, the IM server, OSS storage
// and the AMap search service), which can't be had here: a small working replacement on the JDK's
// com.sun.net.httpserver, bound to 127.0.0.1, with in-memory state. Tests and the start command run
// it in-process; the JVM property fenrito.server points the app at baseUrl().
//
// It answers by PATH only (the four HTTP hosts use disjoint paths) in the envelope the app reads:
// {"code":200,"msg":"...",...}; a refusal is another code with a message. Forms that carry the field
// "sign" are checked against the public key beside this file (rsa_public_key.pem).
//
// Areas register their paths in start(): each area class has a register(StandInServer) method that
// calls route(path, handler) once per path. Control calls used only by tests and runs live under
// /stub/.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

public final class StandInServer {

    /** One endpoint: gets the parsed request, returns what is sent back (see respond). */
    public interface Handler {
        Object handle(ApiRequest request) throws Exception;
    }

    /** A non-JSON answer (stored object bytes). */
    public static final class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** Thrown by a handler to refuse: answered as {"code":code,"msg":msg}. */
    public static final class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public Refusal(String msg) {
            this(400, msg);
        }
    }

    /** What the app signs into the form field "sign" (AppendHeaderParenInterceptor). */
    static final String FORM_SIGN_TEXT = "123456";

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private final Store store = new Store();
    private final ImHub im = new ImHub(this);
    private final PublicKey publicKey;
    private HttpServer http;
    private ExecutorService executor;

    private StandInServer(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public static StandInServer start() throws IOException {
        return start(0);
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(loadPublicKey());
        new LoginApi().register(server);
        server.im.register(server);
        new OssApi().register(server);
        new MapApi().register(server);
        TripApi trips = new TripApi();
        trips.register(server);
        new BenchApi(trips).register(server);
        new PoolApi().register(server);
        new CarpoolApi().register(server);
        new WalletApi().register(server);
        new MessageApi().register(server);
        new RewardApi().register(server);
        new TeamApi().register(server);
        new MonthCardApi().register(server);
        new CertifyApi().register(server);
        new AccountApi().register(server);
        server.listen(port);
        return server;
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public Store store() {
        return store;
    }

    public ImHub im() {
        return im;
    }

    /** Registers the handler of one exact path. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Registers the handler of every path under the prefix (e.g. "/oss/"). */
    public void routePrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    // ---- envelope helpers for the areas ----

    public static Map<String, Object> ok(String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("msg", msg);
        return reply;
    }

    public static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> reply = ok(msg);
        reply.put("data", data);
        return reply;
    }

    /** True when base64 is the app's RSA signature (private-key PKCS#1 encryption) of text. */
    public boolean signedBy(String base64, String text) {
        if (base64 == null || base64.isEmpty()) {
            return false;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(base64.trim()));
            return text.equals(new String(plain, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    // ---- dispatch ----

    private void serve(HttpExchange exchange) throws IOException {
        Object reply;
        try {
            ApiRequest request = new ApiRequest(exchange, readAll(exchange.getRequestBody()));
            Handler handler = routes.get(request.path);
            if (handler == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (request.path.startsWith(e.getKey())) {
                        handler = e.getValue();
                        break;
                    }
                }
            }
            if (handler == null) {
                Map<String, Object> notFound = new LinkedHashMap<>();
                notFound.put("code", 404);
                notFound.put("msg", "no such endpoint: " + request.path);
                send(exchange, 404, "application/json;charset=UTF-8", GSON.toJson(notFound).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (request.form.containsKey("sign") && !signedBy(request.form.get("sign"), FORM_SIGN_TEXT)) {
                throw new Refusal(401, "签名验证失败");
            }
            synchronized (store) {
                reply = handler.handle(request);
            }
        } catch (Refusal r) {
            Map<String, Object> refused = new LinkedHashMap<>();
            refused.put("code", r.code);
            refused.put("msg", r.getMessage());
            reply = refused;
        } catch (Exception e) {
            Map<String, Object> failed = new LinkedHashMap<>();
            failed.put("code", 500);
            failed.put("msg", "服务器错误: " + e);
            reply = failed;
        }
        if (reply instanceof Raw) {
            Raw raw = (Raw) reply;
            send(exchange, raw.status, raw.contentType, raw.bytes);
        } else {
            send(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(bytes);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The public key: class-path resource standin/rsa_public_key.pem, else stubs/standin/ under the working directory. */
    private static PublicKey loadPublicKey() throws IOException {
        byte[] pem;
        InputStream in = StandInServer.class.getResourceAsStream("rsa_public_key.pem");
        if (in != null) {
            try {
                pem = readAll(in);
            } finally {
                in.close();
            }
        } else {
            File file = new File(System.getProperty("user.dir"), "stubs/standin/rsa_public_key.pem");
            if (!file.isFile()) {
                throw new IOException("rsa_public_key.pem not found (class path standin/ or " + file + ")");
            }
            pem = Files.readAllBytes(file.toPath());
        }
        StringBuilder b64 = new StringBuilder();
        for (String line : new String(pem, StandardCharsets.US_ASCII).split("\\r?\\n")) {
            if (!line.startsWith("-----")) {
                b64.append(line.trim());
            }
        }
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(b64.toString())));
        } catch (Exception e) {
            throw new IOException("bad public key", e);
        }
    }
}
