// Stand-in for the Alibaba OSS client (cloud storage; the storage itself can't be had): objects are
// PUT to and fetched from the stand-in server (stubs/standin, OssApi) at <base>/oss/<bucket>/<key>,
// base being the JVM property fenrito.server when set (else the endpoint's own bucket host).
// Callbacks run on a background thread, as the SDK's do.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {
    void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback);

    void asyncGetObject(GetObjectRequest request, OSSCompletedCallback<GetObjectRequest, GetObjectResult> completedCallback);

    /** The public URL of an object. */
    String presignPublicObjectURL(String bucketName, String objectKey);
}
