// Stand-in for the Alibaba OSS client (cloud storage; the storage itself can't be had): objects are
// PUT to and fetched from the stand-in server (stubs/standin, OssApi) at <base>/oss/<bucket>/<key>,
// base being the JVM property fenrito.server when set (else the endpoint's own bucket host).
// Callbacks run on a background thread, as the SDK's do.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    int connectionTimeout = 60 * 1000;
    int socketTimeout = 60 * 1000;
    int maxConcurrentRequest = 5;
    int maxErrorRetry = 2;

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    /** How often a request that could not reach the server is tried again. */
    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }
}
