// Stand-in for the Alibaba OSS client (cloud storage; the storage itself can't be had): objects are
// PUT to and fetched from the stand-in server (stubs/standin, OssApi) at <base>/oss/<bucket>/<key>,
// base being the JVM property fenrito.server when set (else the endpoint's own bucket host).
// Callbacks run on a background thread, as the SDK's do.
package com.alibaba.sdk.android.oss;

/** The server answered with an error status. */
public class ServiceException extends Exception {
    public ServiceException(int statusCode, String message) {
        super("HTTP " + statusCode + ": " + message);
    }
}
