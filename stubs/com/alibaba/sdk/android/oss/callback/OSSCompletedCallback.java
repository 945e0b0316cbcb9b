// Stand-in for the Alibaba OSS client (cloud storage; the storage itself can't be had): objects are
// PUT to and fetched from the stand-in server (stubs/standin, OssApi) at <base>/oss/<bucket>/<key>,
// base being the JVM property fenrito.server when set (else the endpoint's own bucket host).
// Callbacks run on a background thread, as the SDK's do.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface OSSCompletedCallback<T1, T2> {
    void onSuccess(T1 request, T2 result);

    /** One of the two exceptions is set, the other null. */
    void onFailure(T1 request, ClientException clientException, ServiceException serviceException);
}
