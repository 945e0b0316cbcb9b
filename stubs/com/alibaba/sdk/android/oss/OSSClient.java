// Stand-in for the Alibaba OSS client (cloud storage; the storage itself can't be had): objects are
// PUT to and fetched from the stand-in server (stubs/standin, OssApi) at <base>/oss/<bucket>/<key>,
// base being the JVM property fenrito.server when set (else the endpoint's own bucket host).
// Callbacks run on a background thread, as the SDK's do.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Sends each put and get as a plain HTTP request on a daemon pool sized by maxConcurrentRequest,
 * trying again only after an I/O failure, at most maxErrorRetry more times. Unlike the SDK, which
 * signs every request with the token from its credential provider, this stub never reads the
 * provider and sends unsigned requests. Its async methods return nothing, where the SDK's return a
 * task that can be cancelled or waited on.
 */
public class OSSClient implements OSS {
    private final String endpoint;
    private final ClientConfiguration conf;
    private final ThreadPoolExecutor executor;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.conf = conf == null ? new ClientConfiguration() : conf;
        int threads = Math.max(1, this.conf.maxConcurrentRequest);
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
            Thread t = new Thread(r, "oss-request");
            t.setDaemon(true);
            return t;
        });
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        executor.execute(() -> {
            File file = new File(String.valueOf(request.getUploadFilePath()));
            if (!file.isFile()) {
                completedCallback.onFailure(request, new ClientException("file not found: " + request.getUploadFilePath()), null);
                return;
            }
            IOException last = null;
            for (int attempt = 0; attempt <= conf.maxErrorRetry; attempt++) {
                try {
                    int status = put(request, file);
                    if (status / 100 == 2) {
                        completedCallback.onSuccess(request, new PutObjectResult());
                    } else {
                        completedCallback.onFailure(request, null, new ServiceException(status, "PutObject refused"));
                    }
                    return;
                } catch (IOException e) {
                    last = e;
                }
            }
            completedCallback.onFailure(request, new ClientException(last), null);
        });
    }

    private int put(PutObjectRequest request, File file) throws IOException {
        long total = file.length();
        HttpURLConnection c = open(presignPublicObjectURL(request.getBucketName(), request.getObjectKey()));
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        String type = URLConnection.guessContentTypeFromName(file.getName());
        c.setRequestProperty("Content-Type", type == null ? "application/octet-stream" : type);
        c.setFixedLengthStreamingMode(total);
        OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
        try {
            try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                byte[] buf = new byte[8192];
                long sent = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    sent += n;
                    if (progress != null) {
                        progress.onProgress(request, sent, total);
                    }
                }
            }
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }

    @Override
    public void asyncGetObject(final GetObjectRequest request, final OSSCompletedCallback<GetObjectRequest, GetObjectResult> completedCallback) {
        executor.execute(() -> {
            IOException last = null;
            for (int attempt = 0; attempt <= conf.maxErrorRetry; attempt++) {
                try {
                    HttpURLConnection c = open(presignPublicObjectURL(request.getBucketName(), request.getObjectKey()));
                    byte[] bytes;
                    int status;
                    try {
                        status = c.getResponseCode();
                        bytes = status / 100 == 2 ? readAll(c.getInputStream()) : null;
                    } finally {
                        c.disconnect();
                    }
                    if (bytes != null) {
                        // Unlike the SDK, whose result streams the response body, this stub reads
                        // the whole object into memory before onSuccess, so the stream handed over
                        // is backed by a byte array.
                        completedCallback.onSuccess(request, new GetObjectResult(bytes.length, new ByteArrayInputStream(bytes)));
                    } else {
                        completedCallback.onFailure(request, null, new ServiceException(status, "GetObject refused"));
                    }
                    return;
                } catch (IOException e) {
                    last = e;
                }
            }
            completedCallback.onFailure(request, new ClientException(last), null);
        });
    }

    /** <fenrito.server>/oss/<bucket>/<key>, or scheme://<bucket>.<endpoint host>/<key> when the property is unset. */
    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        String key = encodeKey(objectKey);
        String base = System.getProperty("fenrito.server");
        if (base != null && !base.trim().isEmpty()) {
            base = base.trim();
            if (base.endsWith("/")) {
                base = base.substring(0, base.length() - 1);
            }
            return base + "/oss/" + bucketName + "/" + key;
        }
        URI uri = URI.create(endpoint.contains("://") ? endpoint : "http://" + endpoint);
        return uri.getScheme() + "://" + bucketName + "." + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "") + "/" + key;
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(conf.connectionTimeout);
        c.setReadTimeout(conf.socketTimeout);
        c.setUseCaches(false);
        return c;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String encodeKey(String key) {
        StringBuilder b = new StringBuilder();
        for (String segment : String.valueOf(key).split("/", -1)) {
            if (b.length() > 0) {
                b.append('/');
            }
            try {
                b.append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                b.append(segment);
            }
        }
        return b.toString();
    }
}
