/*
 * Uploads images, videos and other files to Alibaba Cloud OSS, and downloads objects into the
 * app's external cache. Every public method first calls getOSs, which builds a fresh OSSClient
 * into the shared oss field and creates the date formatter once. Uploads are keyed by the current
 * day formatted as yyyyMMdd, a slash, then the given name. Results go to an OssUpCallback: uploads
 * pass a presigned public URL, downloads pass a local path, and every failure passes null to the
 * same method.
 */
package net.fenrito.app.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyOSSUtils {

    /**
     * Images and videos upload to, and downloads read from, this bucket. upFiles alone uses the
     * second bucket.
     */
    private final String P_BUCKETNAME = "tcdc-chauffeur";
    private final String P_BUCKETNAME_FILE = "tc0451-sound";
    private OSS oss;
    private SimpleDateFormat simpleDateFormat;
    private static MyOSSUtils instance;

    public static MyOSSUtils getInstance() {
        if (instance == null) {
            return new MyOSSUtils();
        }
        return instance;
    }


    /**
     * Replaces oss with a new client on every call. Connect and socket timeouts are 15 s, at most
     * 5 requests run at once, and failed requests retry up to 2 times. simpleDateFormat is created
     * only the first time and reused afterwards.
     */
    private void getOSs(Context context) {
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET", "") {
            @Override
            public OSSFederationToken getFederationToken() {
                return super.getFederationToken();
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        oss = new OSSClient(context, "http://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        }
    }

    /***
     * 本方法支持 图片异步上传 + 上传进度回调
     */
    public void upImage(Context context, OssUpCallback callback, String img_name, String filePath) {
        getOSs(context);
        // The same Date builds both the upload key and the success URL, so an upload that finishes
        // after midnight still gets the URL of the key it was stored under.
        Date data = new Date();
        data.setTime(System.currentTimeMillis());
        // A name of a.jpg becomes the object key yyyyMMdd/a.jpg, using today's date.
        PutObjectRequest put = new PutObjectRequest(P_BUCKETNAME,
                simpleDateFormat.format(data) + "/" + img_name, filePath);
        // Forwards the SDK's byte counts unchanged to inProgress.
        put.setProgressCallback((request, currentSize, totalSize) ->
                callback.inProgress(currentSize, totalSize));

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callback.successImg(oss.presignPublicObjectURL(P_BUCKETNAME, simpleDateFormat.format(data) + "/" + img_name));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Failure is reported through successImg with null, so callers must treat null as
                // an error.
                callback.successImg(null);
            }
        });
    }

    /**
     * Same flow as upImage but uses the second bucket and reports through successUpFiles.
     */
    public void upFiles(Context context, OssUpCallback callback, String img_name, String filePath) {
        getOSs(context);
        Date data = new Date();
        data.setTime(System.currentTimeMillis());
        PutObjectRequest put = new PutObjectRequest(P_BUCKETNAME_FILE,
                simpleDateFormat.format(data) + "/" + img_name, filePath);
        put.setProgressCallback((request, currentSize, totalSize) ->
                callback.inProgress(currentSize, totalSize));

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callback.successUpFiles(oss.presignPublicObjectURL(P_BUCKETNAME_FILE, simpleDateFormat.format(data) + "/" + img_name));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                callback.successUpFiles(null);
            }
        });
    }

    /***
     * 本方法支持 视频异步上传 + 上传进度回调
     */
    public void upVideo(Context context, OssUpCallback callback, String video_name, String filePath) {
        // Same flow as upImage in the same bucket, reporting through successVideo.
        getOSs(context);
        Date data = new Date();
        data.setTime(System.currentTimeMillis());
        PutObjectRequest put = new PutObjectRequest(P_BUCKETNAME,
                simpleDateFormat.format(data) + "/" + video_name, filePath);
        put.setProgressCallback((request, currentSize, totalSize) ->
                callback.inProgress(currentSize, totalSize));

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callback.successVideo(oss.presignPublicObjectURL(P_BUCKETNAME, simpleDateFormat.format(data) + "/" + video_name));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                callback.successVideo(null);
            }
        });
    }

    /**
     * 下载文件到外部缓存的 message 目录
     */
    public void downFile(Context context, OssUpCallback callback, String file_name, String objectName) {
        // objectName is used as the full key with no date prefix, unlike the upload methods.
        getOSs(context);
        GetObjectRequest get = new GetObjectRequest(P_BUCKETNAME, objectName);

        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功
                int read = 0;
                long contentLength = result.getContentLength();
                // The whole body is buffered in memory, sized by the Content-Length header.
                byte[] buffer = new byte[(int) contentLength];
                // Keeps reading until the buffer is full. A -1 end-of-stream or any read error
                // ends the loop early.
                while (read < contentLength) {
                    try {
                        int count = result.getObjectContent().read(buffer, read, (int) (contentLength - read));
                        if (count < 0) {
                            break;
                        }
                        read += count;
                    } catch (Exception e) {
                        OSSLog.logInfo(e.toString());
                        break;
                    }
                }
                try {
                    result.getObjectContent().close();
                } catch (IOException e) {
                    OSSLog.logInfo(e.toString());
                }
                // A short read, for example 800 of 1000 bytes, reports null and writes no file.
                if (read < contentLength) {
                    callback.successFile(null);
                    return;
                }
                FileOutputStream fileOutputStream = null;
                boolean written = false;

                try {
                    // The message directory under the external cache must already exist, because
                    // FileOutputStream does not create parent directories. A write error is
                    // logged and reported as null.
                    fileOutputStream = new FileOutputStream(context.getExternalCacheDir() + "/message/" + file_name);
                    fileOutputStream.write(buffer);
                    written = true;

                } catch (Exception e) {
                    OSSLog.logInfo(e.toString());
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs in finally; the path is reported only if the write succeeded, else null.
                    callback.successFile(written ? context.getExternalCacheDir() + "/message/" + file_name : null);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Download errors also reach successFile as null.
                callback.successFile(null);
            }
        });
    }

    /**
     * One method per operation. Each success method also carries null on failure, and inProgress
     * is fed only by uploads.
     */
    public interface OssUpCallback {
        void successImg(String callBackUrl);

        void successVideo(String callBackUrl);

        void successFile(String fileName);

        void inProgress(long currentSize, long totalSize);

        void successUpFiles(String callBackUrl);
    }
}
