// Part of the stand-in server (see StandInServer): object storage for the Alibaba OSS client
// stand-in. PUT /oss/<bucket>/<key> stores the body (answer: the envelope), GET
// /oss/<bucket>/<key> serves the stored bytes with their content type (404 when absent).
package standin;

import java.nio.charset.StandardCharsets;

final class OssApi {
    private Store store;

    void register(StandInServer server) {
        store = server.store();
        server.routePrefix("/oss/", this::object);
    }

    private Object object(ApiRequest r) {
        String name = r.path.substring("/oss/".length());
        int slash = name.indexOf('/');
        if (slash <= 0 || slash == name.length() - 1) {
            throw new StandInServer.Refusal(404, "no such object: " + name);
        }
        if ("PUT".equals(r.method) || "POST".equals(r.method)) {
            String type = r.contentType.isEmpty() ? "application/octet-stream" : r.contentType;
            store.objects.put(name, new Store.Blob(r.body, type));
            return StandInServer.ok("ok");
        }
        Store.Blob blob = store.objects.get(name);
        if (blob == null) {
            return new StandInServer.Raw(404, "text/plain;charset=UTF-8", ("NoSuchKey: " + name).getBytes(StandardCharsets.UTF_8));
        }
        return new StandInServer.Raw(200, blob.contentType, blob.bytes);
    }
}
