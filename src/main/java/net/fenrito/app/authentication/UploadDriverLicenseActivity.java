/*
 * Collects a driver licence from the user. Each tapped side is picked or shot through an image
 * picker cropped to 158:100, read by Baidu OCR, uploaded to object storage, and shown in its slot
 * once the storage URL returns. Tapping a side first asks for storage permission, then fetches OCR
 * credentials from the backend and initialises the OCR client while the picker is open. Front-side
 * OCR fills the four text fields and uploads only if every field was read, while back-side results
 * are uploaded without checks. Confirming validates the two URLs and two of the fields, sends them
 * to the backend, and finishes with a result.
 */
package net.fenrito.app.authentication;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.authentication.bean.BaiDuKey;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.http.Request;
import net.fenrito.app.trip.bean.CarpoolingBaseBean;
import net.fenrito.app.utils.GlideEngine;
import net.fenrito.app.utils.MyOSSUtils;
import net.fenrito.app.utils.UAToast;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadDriverLicenseActivity extends BaseFragmentActivity {

    /**
     * Storage uploader obtained through getInstance in initView; upload relies on it being set
     * before any tap reaches it.
     */
    private MyOSSUtils myOSSUtils;
    /**
     * Each side has a preview image and a hint layout; uploadSuccess hides the hint and shows the
     * preview once that side's URL arrives.
     */
    private ImageView id_font, id_back;
    private RelativeLayout id_font_hint, id_back_hint;

    /**
     * True means the front side was tapped last. It is set on each tap and read when an upload
     * starts, so it picks which slot receives the uploaded URL.
     */
    private boolean imgIndex = true;
    /**
     * Storage URLs of the uploaded sides; each stays null until its upload succeeds, and the
     * confirm check uses null to block submission.
     */
    private String backStr, frontStr;

    /**
     * Vehicle class, first-issue date, validity period and licence number, filled by front-side
     * OCR and still editable by the user before confirming.
     */
    private EditText et_car, et_start, et_eff, et_car_num;

    /**
     * Request codes passed to the picker; onActivityResult maps them back to the OCR side strings
     * "front" and "back".
     */
    private final int REQUEST_CODE_DRIVER_LICENSE_FRONT = 1;
    private final int REQUEST_CODE_DRIVER_LICENSE_BACK = 2;

    /**
     * Bound to the main looper so upload callbacks can hand view updates to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_driver_license;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("上传驾驶证");
        myOSSUtils = MyOSSUtils.getInstance();
        id_font = findViewById(R.id.id_font);
        id_back = findViewById(R.id.id_back);
        id_font_hint = findViewById(R.id.id_font_hint);
        id_back_hint = findViewById(R.id.id_back_hint);
        et_car = findViewById(R.id.driving_license_scan_准驾车型);
        et_start = findViewById(R.id.driving_license_scan_初次领证日期);
        et_eff = findViewById(R.id.driving_license_scan_有效期限);
        et_car_num = findViewById(R.id.driving_license_scan_驾驶证号);
        findViewById(R.id.id_font_layout).setOnClickListener(this);
        findViewById(R.id.id_back_layout).setOnClickListener(this);
        findViewById(R.id.confrim_upload).setOnClickListener(this);
    }

    /**
     * Set from the launching intent's "id" extra, so it becomes null if that extra is absent; it
     * is passed as uid when confirming.
     */
    private String userId = "";

    @Override
    public void initData() {
        super.initData();
        userId = getIntent().getStringExtra("id");
    }

    /**
     * Swaps a side's hint layout for its preview image; called just after the preview load has
     * been started.
     */
    private void uploadSuccess(RelativeLayout giveUp, ImageView showPic) {
        giveUp.setVisibility(View.GONE);
        showPic.setVisibility(View.VISIBLE);
    }

    /**
     * The subscription returned by subscribe is not kept, hence the suppression.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_font_layout:
                // On a grant this sets imgIndex and opens the picker; a denial that can still be
                // re-asked shows a request to allow, while a permanent denial points to system
                // settings.
                new RxPermissions(this).requestEachCombined(WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
                    if (permission.granted) {
                        // imgIndex is set only after permission is granted, so a denied tap leaves
                        // the previous side selected.
                        imgIndex = true;
                        selectPic(REQUEST_CODE_DRIVER_LICENSE_FRONT);
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils.show("请同意权限申请，以免影响正常使用");
                    } else {
                        ToastUtils.show("请前往设置开启相应权限");
                    }
                });
                break;
            case R.id.id_back_layout:
                new RxPermissions(this).requestEachCombined(WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
                    if (permission.granted) {
                        imgIndex = false;
                        selectPic(REQUEST_CODE_DRIVER_LICENSE_BACK);
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils.show("请同意权限申请，以免影响正常使用");
                    } else {
                        ToastUtils.show("请前往设置开启相应权限");
                    }
                });
                break;
            case R.id.confrim_upload:
                showHintDialog();
                break;
        }
    }

    private void selectPic(int requestCode) {
        // Credentials are requested on every pick, asynchronously; the OCR client is initialised
        // when that reply arrives, while the user is still choosing a picture.
        getQueryBaiduKey();
        // Single image from gallery or camera, returned directly after cropping to a 158:100
        // frame, rotatable and scalable, and compressed subject to a minimum size of 100; the
        // request code comes back in onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isCamera(true)
                .isEnableCrop(true)
                .withAspectRatio(158, 100)
                .showCropFrame(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .isCompress(true)
                .minimumCompressSize(100)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks return other result codes and are ignored.
        if (resultCode == RESULT_OK) {
            // Single mode with direct return means the first entry is the chosen image.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            LocalMedia localMedia = selectList.get(0);
            String path;
            // The compressed file is preferred; otherwise the cropped file is used, since crop is
            // enabled for every pick.
            if (localMedia.isCompressed()) {
                path = localMedia.getCompressPath();
            } else {
                path = localMedia.getCutPath();
            }
            // The request code, not imgIndex, decides which side the OCR reads.
            if (requestCode == REQUEST_CODE_DRIVER_LICENSE_FRONT) {
                recognizeDrivingLicense("front", path);
            } else if (requestCode == REQUEST_CODE_DRIVER_LICENSE_BACK) {
                recognizeDrivingLicense("back", path);
            }
        }
    }

    private void upload(final String path) {
        final boolean front = imgIndex;
        // The progress dialog shown here is dismissed in successImg.
        showDia();
        // Only successImg is acted on; the remote file name is the current time in milliseconds
        // plus ".png".
        myOSSUtils.upImage(this, new MyOSSUtils.OssUpCallback() {
            @Override
            public void successFile(String url) {
            }

            @Override
            public void successImg(String url) {
                dismissDia();
                // A null URL leaves the slot unchanged, so its URL stays null and confirming stays
                // blocked.
                if (url != null) {
                    // Posting to the main-looper handler runs the view updates on the UI thread
                    // whichever thread delivers the callback.
                    handler.postDelayed(() -> {
                        // Glide refuses a screen already destroyed.
                        if (isDestroyed()) return;
                        // The slot comes from imgIndex as it was when the upload started, so a
                        // later tap on the other side does not change where the URL goes.
                        if (front) {
                            frontStr = url;
                            // The preview is loaded from the local file path, not from the remote
                            // URL.
                            Glide.with(UploadDriverLicenseActivity.this).load(path).centerCrop().into(id_font);
                            uploadSuccess(id_font_hint, id_font);
                        } else {
                            backStr = url;
                            Glide.with(UploadDriverLicenseActivity.this).load(path).centerCrop().into(id_back);
                            uploadSuccess(id_back_hint, id_back);
                        }
                    }, 0);
                }
            }

            @Override
            public void successVideo(String url) {

            }

            @Override
            public void inProgress(long currentSize, long totalSize) {

            }

            @Override
            public void successUpFiles(String imgs) {

            }
        }, System.currentTimeMillis() + ".png", path);
    }

    private void showHintDialog() {
        // Checks run in order and stop at the first failure: front image, back image, first-issue
        // date, licence number.
        if (frontStr == null) {
            UAToast.showToast(this, "请上传驾驶证正面");
            return;
        }
        if (backStr == null) {
            UAToast.showToast(this, "请上传驾驶证附页");
            return;
        }
        // Only the first-issue date and the licence number are required. Vehicle class and
        // validity period are not checked; the validity period is sent as driverTime.
        if (TextUtils.isEmpty(et_start.getText().toString().trim())) {
            UAToast.showToast(this, "请输入初次申领日期");
            return;
        }
        if (TextUtils.isEmpty(et_car_num.getText().toString().trim())) {
            UAToast.showToast(this, "请输入驾驶证号");
            return;
        }
        // Values are trimmed before sending, so surrounding spaces typed or recognised in the
        // boxes never reach the backend.
        uploadDriver(userId, et_car_num.getText().toString().trim(), et_start.getText().toString().trim(), et_eff.getText().toString().trim(), frontStr, backStr);
    }

    /*OCR*/

    /**
     * 识别驾驶证
     */
    public void recognizeDrivingLicense(final String drivingLicenseSide, final String path) {
        // Runs one OCR request per pick; the loading dialog stays up until either callback
        // dismisses it.
        final File file = new File(path);
        loadingDialog.show();
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(file);
        // Direction detection is off, and the side string tells the service which face's fields to
        // return.
        param.putParam("detect_direction", false);
        param.putParam("driving_license_side", drivingLicenseSide);
        OCR.getInstance(UploadDriverLicenseActivity.this).recognizeDrivingLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                loadingDialog.dismiss();
                // Every successful recognition is reported to the usage counter before the result
                // is read, even when no fields are found.
                updateCountUse();
                String json = result.getJsonRes();
                JSONObject jsonObject = JSONObject.parseObject(json);
                // If words_result is missing, wordsResult is null and each lookup below throws
                // into its catch, so all four front fields count as failures.
                JSONObject wordsResult = jsonObject.getJSONObject("words_result");
                switch (drivingLicenseSide) {
                    case "front":
                        // Each field is read in its own try so one missing label does not stop the
                        // others; a failed field keeps whatever text its box already had.
                        List<String> errList = new ArrayList<>();
                        try {
                            String zjcx = wordsResult.getJSONObject("准驾车型").getString("words");
                            et_car.setText(zjcx);
                        } catch (Exception e) {
                            errList.add("准驾车型识别失败");
                        }
                        try {
                            String csly = wordsResult.getJSONObject("初次领证日期").getString("words");
                            et_start.setText(csly);
                        } catch (Exception e) {
                            errList.add("初次领证日期识别失败");
                        }
                        try {
                            String yxqx = wordsResult.getJSONObject("有效期限").getString("words");
                            et_eff.setText(yxqx);
                        } catch (Exception e) {
                            errList.add("有效期限识别失败");
                        }
                        try {
                            // The service label for the number is 证号, while the view ID uses 驾驶证号.
                            String jszh = wordsResult.getJSONObject("证号").getString("words");
                            et_car_num.setText(jszh);
                        } catch (Exception e) {
                            errList.add("有效起始日期识别失败");
                        }
                        // Any failure shows an alert and skips the upload, so the front must be
                        // picked again; if only 准驾车型 and 有效期限 fail, the message on API 26 and
                        // above is "准驾车型识别失败,有效期限识别失败".
                        if (errList.size() > 0) {
                            String errMsg;
                            // String.join exists only from API 26, so older devices get one
                            // generic message instead of the joined list.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                errMsg = String.join(",", errList);
                            } else {
                                errMsg = "部分信息识别失败";
                            }
                            alertText("识别错误", errMsg);
                        } else {
                            upload(path);
                        }
                        break;
                    // The back side is uploaded without reading any of its fields.
                    case "back":
                        upload(path);
                        break;
                }
            }

            @Override
            public void onError(OCRError error) {
                // On failure nothing is uploaded and the side's slot is left as it was.
                loadingDialog.dismiss();
                Log.i(UploadDriverLicenseActivity.class.getSimpleName(), JSON.toJSONString(error));
                alertText("", "证件信息读取失败,请上传正确的证件照片");
            }
        });
    }

    /**
     * Exchanges the key pair for an access token held by the OCR singleton that
     * recognizeDrivingLicense uses; success is only logged, failure is shown in an alert.
     */
    public void initOCR(@NonNull String apiKey, @NonNull String secretKey) {
        OCR.getInstance(UploadDriverLicenseActivity.this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
                    @Override
                    public void onResult(AccessToken accessToken) {
                        Log.d(UploadDriverLicenseActivity.class.getSimpleName(), "OCR access token obtained");
                    }

                    @Override
                    public void onError(OCRError error) {
                        error.printStackTrace();
                        alertText("图像识别服务初始化失败，请重新进入", error.getMessage());
                    }
                }, getApplicationContext(),
                apiKey, secretKey);

    }

    private void getQueryBaiduKey() {
        // The body is empty content typed as JSON, so the request carries no parameters.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), "");
        Request.getCallJava().getQueryBaiduKey(requestBody).enqueue(new Callback<BaiDuKey>() {
            @Override
            public void onResponse(@NonNull Call<BaiDuKey> call, @NonNull Response<BaiDuKey> response) {
                dismissDia();
                if (response.body() == null) {
                    return;
                }
                // Only the first entry of the returned list supplies the key pair; a non-200 code
                // or an empty list shows the server message instead.
                if (response.body().getCode() == 200 && response.body().getData() != null && !response.body().getData().isEmpty()) {
                    initOCR(response.body().getData().get(0).getBaidu_key(), response.body().getData().get(0).getBaidu_secret());
                } else {
                    UAToast.showToast(UploadDriverLicenseActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaiDuKey> call, @NonNull Throwable t) {
                dismissDia();
                UAToast.showToast(UploadDriverLicenseActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 调用OCR识别文字接口统计API
     **/
    private void updateCountUse() {
        // Counter call whose success is silent; only a non-200 code or a network failure is shown
        // to the user.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), "");
        Request.getCallJava().updateCountUse(requestBody).enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(@NonNull Call<CarpoolingBaseBean> call, @NonNull Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() != 200) {
                    UAToast.showToast(UploadDriverLicenseActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(@NonNull Call<CarpoolingBaseBean> call, @NonNull Throwable t) {
                dismissDia();
                UAToast.showToast(UploadDriverLicenseActivity.this, t.getMessage());
            }
        });
    }

    private void uploadDriver(String uid, String driverNumber, String firstTime, String driverTime, String frontImg, String reverseImg) {
        // On success the screen returns result code 2 with extra driver_font set to 1 and
        // finishes; on failure it stays open and shows the message.
        APIInterface.getInstall().uploadDriver(uid, driverNumber, firstTime, driverTime, frontImg, reverseImg, new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse bean) {
                dismissDia();
                ToastUtils.show("上传成功");
                Intent intent = new Intent();
                intent.putExtra("driver_font", 1);
                setResult(2, intent);
                finish();
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                dismissDia();
                // Concatenating with an empty string turns a null message into the text "null"
                // instead of passing null to the toast.
                UAToast.showToast(UploadDriverLicenseActivity.this, "" + msg);
            }
        });
    }
}
