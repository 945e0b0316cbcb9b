// Stand-in for the Alibaba OSS client (cloud storage; the storage itself can't be had): objects are
// PUT to and fetched from the stand-in server (stubs/standin, OssApi) at <base>/oss/<bucket>/<key>,
// base being the JVM property fenrito.server when set (else the endpoint's own bucket host).
// Callbacks run on a background thread, as the SDK's do.
package com.alibaba.sdk.android.oss.model;

import java.io.InputStream;

/** A fetched object: its length and its bytes. */
public class GetObjectResult {
    private final long contentLength;
    private final InputStream objectContent;

    public GetObjectResult(long contentLength, InputStream objectContent) {
        this.contentLength = contentLength;
        this.objectContent = objectContent;
    }

    public long getContentLength() {
        return contentLength;
    }

    public InputStream getObjectContent() {
        return objectContent;
    }
}
