/*
 * Collects the front and back of a vehicle licence, a car photo and an icon photo, reads licence
 * fields from the two licence sides by OCR, and submits everything with the form text to the
 * server. Tapping one of four photo areas asks for storage permission, records the target slot in
 * imgIndex and opens the picture picker; each picker opening also fetches an OCR key and secret
 * and initialises OCR with them. A returned licence side goes through recognizeVehicleLicense,
 * which fills the form and hands the file to upload only if every field it reads was found; car
 * and icon pictures go straight to upload. upload stores the returned remote path in frontStr,
 * backStr, carStr or iconStr and shows a local preview. The confirm button runs showHintDialog,
 * which checks slots and fields in a fixed order before uploadLicense sends them and closes the
 * screen with result code 3.
 */
package net.fenrito.app.authentication;

import android.Manifest;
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
import android.widget.TextView;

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
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadFlyLicenseActivity extends BaseFragmentActivity {


    /**
     * Set once in initView; upload sends every picture through it.
     */
    private MyOSSUtils myOSSUtils;//阿里云
    /**
     * Holds "font", "back", "car" or "icon". onClick sets it only after permission is granted, and
     * upload reads it once when it starts. While it is still empty, a finished upload matches no
     * branch, so nothing is stored.
     */
    private String imgIndex = "";//用于控制上传的图片
    /**
     * These four remote paths stay null until upload succeeds for their slot. showHintDialog
     * treats null as "not uploaded yet" for the front, back and car slots.
     */
    private String frontStr;//行驶证正面
    private String backStr;//行驶证背面
    private String carStr;//车辆照片正面
    /**
     * showHintDialog does not check this one, so uploadLicense may receive null as the avatar.
     */
    private String iconStr;//头像照片
    /**
     * The request code goes through the picker's forResult and comes back in onActivityResult.
     * There, codes 1 and 2 pick the OCR side and codes 3 and 4 go straight to upload.
     */
    private final int REQUEST_CODE_CHOOSE_VEHICLE_LICENSE_FORENT = 1; // 选择图片请求码
    private final int REQUEST_CODE_CHOOSE_VEHICLE_LICENSE_BACK = 2; // 选择图片请求码
    private final int REQUEST_CODE_CHOOSE_VEHICLE_LICENSE_CAR = 3; // 选择图片请求码
    private final int REQUEST_CODE_CHOOSE_VEHICLE_LICENSE_ICON = 4; // 选择图片请求码
    private ImageView id_font, id_back, id_car, id_icon;
    private RelativeLayout id_font_hint, id_back_hint, id_car_hint, id_icon_hint;
    private EditText et_scan_num, et_type, et_person, et_model, et_vin, et_engine, et_re_date, et_seat, et_color;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replaced in initData by the "id" extra. It is passed unchanged as the first argument of
     * uploadLicense.
     */
    private String userId = "";
    @Override
    public void initView() {
        super.initView();
        setTitle("上传行驶证");
        myOSSUtils = MyOSSUtils.getInstance();
        id_font = findViewById(R.id.id_font);
        id_back = findViewById(R.id.id_back);
        id_car = findViewById(R.id.id_car);
        id_icon = findViewById(R.id.id_icon);
        id_font_hint = findViewById(R.id.id_font_hint);
        id_back_hint = findViewById(R.id.id_back_hint);
        id_car_hint = findViewById(R.id.id_car_hint);
        id_icon_hint = findViewById(R.id.id_icon_hint);
        et_scan_num = findViewById(R.id.vehicle_license_scan_车牌号);
        et_type = findViewById(R.id.vehicle_license_scan_车辆类型);
        et_color = findViewById(R.id.vehicle_license_scan_车辆颜色);
        et_person = findViewById(R.id.vehicle_license_scan_车辆所有人);
        et_model = findViewById(R.id.vehicle_license_scan_品牌型号);
        et_vin = findViewById(R.id.vehicle_license_scan_vin);
        et_engine = findViewById(R.id.vehicle_license_scan_发动机号);
        et_re_date = findViewById(R.id.vehicle_license_scan_注册日期);
        et_seat = findViewById(R.id.vehicle_license_scan_核载人数);
        // The four photo areas and the confirm button send their taps to onClick through this
        // activity as listener.
        findViewById(R.id.id_font_layout).setOnClickListener(this);
        findViewById(R.id.id_back_layout).setOnClickListener(this);
        findViewById(R.id.id_car_layout).setOnClickListener(this);
        findViewById(R.id.id_icon_layout).setOnClickListener(this);
        findViewById(R.id.confrim_upload).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent, and that null is then submitted as
        // user_id.
        userId = intent.getStringExtra("id");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_fly_license;
    }

    /**
     * 上传图片成功
     */
    private void uploadSuccess(RelativeLayout layout, ImageView view) {
        // Hides the placeholder layout and shows the image view once a slot's picture has been
        // stored.
        layout.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * All four photo branches follow the same pattern and differ only in the slot name and request
     * code. A tap that is denied permission changes neither imgIndex nor the picker.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.id_font_layout) {
            // requestEachCombined emits one combined result for the requested permission. granted
            // opens the picker. shouldShowRequestPermissionRationale means the user declined but
            // may still be asked, so a toast asks for consent. The remaining case points the user
            // to the system settings.
            RxPermissions rxPermissions = new RxPermissions(UploadFlyLicenseActivity.this);
            rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            imgIndex = "font";
                            selectPic(REQUEST_CODE_CHOOSE_VEHICLE_LICENSE_FORENT);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.show("请同意权限申请，以免影响正常使用");
                        } else {
                            ToastUtils.show("请前往设置开启相应权限");
                        }
                    });

        } else if (view.getId() == R.id.id_back_layout) {
            RxPermissions rxPermissions = new RxPermissions(UploadFlyLicenseActivity.this);
            rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            imgIndex = "back";
                            selectPic(REQUEST_CODE_CHOOSE_VEHICLE_LICENSE_BACK);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.show("请同意权限申请，以免影响正常使用");
                        } else {
                            ToastUtils.show("请前往设置开启相应权限");
                        }
                    });

        } else if (view.getId() == R.id.id_car_layout) {
            RxPermissions rxPermissions = new RxPermissions(UploadFlyLicenseActivity.this);
            rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            imgIndex = "car";
                            selectPic(REQUEST_CODE_CHOOSE_VEHICLE_LICENSE_CAR);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.show("请同意权限申请，以免影响正常使用");
                        } else {
                            ToastUtils.show("请前往设置开启相应权限");
                        }
                    });

        } else if (view.getId() == R.id.id_icon_layout) {
            RxPermissions rxPermissions = new RxPermissions(UploadFlyLicenseActivity.this);
            rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            imgIndex = "icon";
                            selectPic(REQUEST_CODE_CHOOSE_VEHICLE_LICENSE_ICON);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.show("请同意权限申请，以免影响正常使用");
                        } else {
                            ToastUtils.show("请前往设置开启相应权限");
                        }
                    });

        } else if (view.getId() == R.id.confrim_upload) {
            //上传行驶证
            showHintDialog();
        }
    }

    /**
     * 选择图片对话框
     */
    private void selectPic(int requestCode) {
        // The key request is asynchronous. It runs on every picker opening, so OCR is initialised
        // again each time, in parallel with picking, before recognizeVehicleLicense needs it.
        getQueryBaiduKey();
        PictureSelector.create(UploadFlyLicenseActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isCamera(true)
                .isEnableCrop(true)
                .withAspectRatio(158, 100)
                .showCropFrame(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .isCompress(true)//是否压缩
                .minimumCompressSize(100)//压缩后的大小kb
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another code and nothing happens.
        if (resultCode == RESULT_OK) {
            // Any result code other than RESULT_OK skips all of this, so a cancelled pick leaves
            // the slots as they were.
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);

            String path;
            // Selection mode SINGLE returns a single item, so only index 0 is read.
            LocalMedia bean = result.get(0);
            // Uses the compressed file when the picker compressed it, otherwise the cropped file.
            // This path is later used both for upload and for the local preview.
            if (bean.isCompressed()) {
                path = bean.getCompressPath();//压缩
            } else {
                path = bean.getCutPath();//裁剪
            }
            // Codes 1 and 2 become the OCR sides "front" and "back", which are the only two cases
            // the switch in recognizeVehicleLicense handles.
            if (requestCode == REQUEST_CODE_CHOOSE_VEHICLE_LICENSE_FORENT) {
                //正
                recognizeVehicleLicense("front", path);
            } else if (requestCode == REQUEST_CODE_CHOOSE_VEHICLE_LICENSE_BACK) {
                //反
                recognizeVehicleLicense("back", path);
            } else if (requestCode == REQUEST_CODE_CHOOSE_VEHICLE_LICENSE_CAR) {
                //直接上传车辆照片
                upload(path);
            } else if (requestCode == REQUEST_CODE_CHOOSE_VEHICLE_LICENSE_ICON) {
                //直接上传头像
                upload(path);
            }
        }
    }

    /**
     * Uploads the local file at path. On success it stores the returned remote path in the slot
     * chosen by imgIndex as it was when the upload started and shows the local file as the preview. The remote name is the current
     * millisecond time plus ".png", e.g. "1700000000000.png".
     */
    private void upload(String path) {
        final String slot = imgIndex;
        // Shows the progress dialog, which successImg dismisses; the other callbacks do not
        // dismiss it.
        showDia();
        myOSSUtils.upImage(UploadFlyLicenseActivity.this, new MyOSSUtils.OssUpCallback() {
            @Override
            public void inProgress(long progress, long zong) {
                //进度
            }

            @Override
            public void successImg(String url) {
                dismissDia();
                if (url != null) {
                    // Posting with zero delay moves the view updates onto the main thread,
                    // whichever thread delivers the upload callback. A null url dismisses the
                    // dialog and changes nothing.
                    handler.postDelayed(() -> {
                        // Glide refuses a screen already destroyed.
                        if (isDestroyed()) return;
                        // The slot is imgIndex as it was when the upload started, so a new tap in
                        // between does not send this result to the newer slot.
                        if ("font".equals(slot)) {
                            frontStr = url;
                            Glide.with(UploadFlyLicenseActivity.this).load(path).centerCrop().into(id_font);
                            uploadSuccess(id_font_hint, id_font);
                        } else if ("back".equals(slot)) {
                            backStr = url;
                            Glide.with(UploadFlyLicenseActivity.this).load(path).centerCrop().into(id_back);
                            uploadSuccess(id_back_hint, id_back);
                        } else if ("car".equals(slot)) {
                            carStr = url;
                            Glide.with(UploadFlyLicenseActivity.this).load(path).centerCrop().into(id_car);
                            uploadSuccess(id_car_hint, id_car);
                        } else if ("icon".equals(slot)) {
                            iconStr = url;
                            Glide.with(UploadFlyLicenseActivity.this).load(path).centerCrop().into(id_icon);
                            uploadSuccess(id_icon_hint, id_icon);
                        }
                    }, 0);
                }
            }

            @Override
            public void successFile(String files) {

            }

            @Override
            public void successUpFiles(String files) {

            }

            @Override
            public void successVideo(String path) {
            }
        }, System.currentTimeMillis() + ".png", path);//上传图片
    }

    /**
     * 校验并提交行驶证信息
     */
    private void showHintDialog() {
        // Continues only when StringUtil.isFastClick() returns true and returns silently
        // otherwise.
        if (!StringUtil.isFastClick()) {
            return;
        }
        //提交
        if (frontStr == null) {
            UAToast.showToast(UploadFlyLicenseActivity.this, "请上传行驶证正面");
            return;
        }
        if (backStr == null) {
            UAToast.showToast(UploadFlyLicenseActivity.this, "请上传行驶证附页");
            return;
        }
        if (carStr == null) {
            UAToast.showToast(UploadFlyLicenseActivity.this, "请上传车辆照片");
            return;
        }

        // Text is trimmed first, so a field holding only spaces counts as empty. The same trimmed
        // values are what uploadLicense receives.
        if (TextUtils.isEmpty(et_scan_num.getText().toString().trim())) {
            UAToast.showToast(UploadFlyLicenseActivity.this, "请输入车牌号");
            return;
        }

        if (TextUtils.isEmpty(et_type.getText().toString().trim())) {
            UAToast.showToast(UploadFlyLicenseActivity.this, "请输入车辆类型");
            return;
        }

        if (TextUtils.isEmpty(et_color.getText().toString().trim())) {
            UAToast.showToast(UploadFlyLicenseActivity.this, "请输入车辆颜色");
            return;
        }

        if (TextUtils.isEmpty(et_person.getText().toString().trim())) {
            UAToast.showToast(UploadFlyLicenseActivity.this, "请输入车辆所有人");
            return;
        }

        if (TextUtils.isEmpty(et_model.getText().toString().trim())) {
            UAToast.showToast(UploadFlyLicenseActivity.this, "请输入品牌型号");
            return;
        }

        if (TextUtils.isEmpty(et_vin.getText().toString().trim())) {
            UAToast.showToast(UploadFlyLicenseActivity.this, "请输入车辆识别代号");
            return;
        }

        if (TextUtils.isEmpty(et_engine.getText().toString().trim())) {
            UAToast.showToast(UploadFlyLicenseActivity.this, "请输入发动机号");
            return;
        }

        if (TextUtils.isEmpty(et_re_date.getText().toString().trim())) {
            UAToast.showToast(UploadFlyLicenseActivity.this, "请输入注册日期");
            return;
        }

        if (TextUtils.isEmpty(et_seat.getText().toString().trim())) {
            UAToast.showToast(UploadFlyLicenseActivity.this, "请输入核载人数");
            return;
        }
        // uploadLicense is positional. The colour fills the car_color slot, carStr fills car_photo
        // and iconStr fills avatar, so a reorder here or in the signature changes what the server
        // receives.
        uploadLicense(userId,
                et_scan_num.getText().toString().trim(),
                et_type.getText().toString().trim(),
                et_person.getText().toString().trim(),
                et_model.getText().toString().trim(),
                et_vin.getText().toString().trim(),
                et_engine.getText().toString().trim(),
                et_re_date.getText().toString().trim(),
                et_seat.getText().toString().trim(),
                frontStr, backStr, et_color.getText().toString().trim(), carStr, iconStr);
    }


    /**
     * 行驶证识别
     */
    public void recognizeVehicleLicense(String vehiclelicenseside, final String path) {

        // Sends the picked file to OCR for the given side and turns on direction detection and the
        // unified output format. On success it fills the matching form fields from words_result
        // and uploads the picture only if no field failed. On error it shows a generic alert, and
        // the picture is then not uploaded.
        loadingDialog.show();
        OcrRequestParams params = new OcrRequestParams();
        params.setImageFile(new File(path));
        params.putParam("detect_direction", true);
        params.putParam("vehicle_license_side", vehiclelicenseside);
        params.putParam("unified", true);
        OCR.getInstance(this).recognizeVehicleLicense(params, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                loadingDialog.dismiss();
                // Runs on every successful OCR response, before parsing and whether or not the
                // fields are found.
                updateCountUse();
                JSONObject data = JSONObject.parseObject(result.getJsonRes());
                JSONObject json = data.getJSONObject("words_result");
                switch (vehiclelicenseside) {
                    case "front":
                        // Collects one message for each field that could not be read. Each lookup
                        // sits in its own try, so one missing key or null object does not stop the
                        // remaining fields.
                        List<String> lists = new ArrayList<>();
                        try {
                            et_vin.setText(json.getJSONObject("车辆识别代号").getString("words"));
                        } catch (Exception e) {
                            lists.add("车辆识别代号识别失败");
                        }
                        try {
                            et_type.setText(json.getJSONObject("车辆类型").getString("words"));
                        } catch (Exception e) {
                            lists.add("车辆类型识别失败");
                        }
                        //品牌型号
                        try {
                            et_model.setText(json.getJSONObject("品牌型号").getString("words"));
                        } catch (Exception e) {
                            lists.add("品牌型号识别失败");
                        }
                        //发证日期
                        try {
                            // The issue date and the usage type are shown in views that
                            // showHintDialog never reads, so they are not submitted.
                            TextView et_re = findViewById(R.id.vehicle_license_scan_发证日期);
                            et_re.setText(json.getJSONObject("发证日期").getString("words"));
                        } catch (Exception e) {
                            lists.add("发证日期识别失败");
                        }
                        //所有人
                        try {
                            et_person.setText(json.getJSONObject("所有人").getString("words"));
                        } catch (Exception e) {
                            lists.add("车辆所有人识别失败");
                        }
                        //号牌号
                        try {
                            et_scan_num.setText(json.getJSONObject("号牌号码").getString("words"));
                        } catch (Exception e) {
                            lists.add("车牌号识别失败");
                        }
                        //使用性质
                        try {
                            TextView et_nr = findViewById(R.id.vehicle_license_scan_使用性质);
                            et_nr.setText(json.getJSONObject("使用性质").getString("words"));
                        } catch (Exception e) {
                            lists.add("车辆使用性质识别失败");
                        }
                        try {
                            //发动机号
                            et_engine.setText(data.getJSONObject("words_result").getJSONObject("发动机号码").getString("words"));
                        } catch (Exception e) {
                            lists.add("发动机号码识别失败");
                        }
                        try {
                            //注册日期
                            et_re_date.setText(data.getJSONObject("words_result").getJSONObject("注册日期").getString("words"));
                        } catch (Exception e) {
                            lists.add("注册日期识别失败");
                        }
                        // On API 26 and above the messages are joined with ",". For example, a
                        // failed type and a failed plate give "车辆类型识别失败,车牌号识别失败". Older versions
                        // show the fixed text instead.
                        if (lists.size() > 0) {
                            String content = "部分信息识别失败";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                content = String.join(",", lists);
                            }
                            alertText("识别错误", content);
                        } else {
                            // Only a fully read front side reaches upload. Otherwise the user sees
                            // the alert, frontStr stays unset, and the side must be picked again.
                            upload(path);
                        }
                        break;
                    // The back side reads only the approved passenger count into et_seat, and
                    // uploads on the same all-or-nothing rule as the front.
                    case "back":
                        List<String> list = new ArrayList<>();
                        try {
                            //核载人数
                            et_seat.setText(data.getJSONObject("words_result").getJSONObject("核定载人数").getString("words"));
                        } catch (Exception e) {
                            list.add("核载人数识别失败");
                        }
                        if (list.size() > 0) {
                            String content = "部分信息识别失败";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                content = String.join(",", list);
                            }
                            alertText("识别错误", content);
                        } else {
                            upload(path);
                        }
                        break;
                }
            }

            @Override
            public void onError(OCRError error) {
                loadingDialog.dismiss();
                // Logs the whole error as JSON, then shows one fixed message whatever the cause.
                Log.i(UploadFlyLicenseActivity.class.getSimpleName(), JSON.toJSONString(error));
                alertText("", "证件信息读取失败,请上传正确的证件照片");
            }
        });
    }

    /**
     * 调用初始化百度
     */
    public void initOCR(String baiduKey, String baiduSecret) {
        //通用文字识别的accessToken
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            // initOCR requests an OCR access token with the key and secret from getQueryBaiduKey.
            // Success needs no action here. Failure shows an alert whose body is the error
            // message.
            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                //初始化失败
                alertText("图像识别服务初始化失败，请重新进入", error.getMessage());
            }

            @Override
            public void onResult(AccessToken result) {
                //初始化成功
            }
        }, getApplicationContext(), baiduKey, baiduSecret);
    }

    /**
     * 查询key/secret
     */
    private void getQueryBaiduKey() {
        // Posts an empty JSON body. A 200 code with a non-empty data list initialises OCR. Any
        // other code shows the server message, and a transport failure shows the exception
        // message.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), "");
        Request.getCallJava().getQueryBaiduKey(requestBody).enqueue(new Callback<BaiDuKey>() {
            @Override
            public void onResponse(Call<BaiDuKey> call, Response<BaiDuKey> response) {
                dismissDia();
                if (response.body() == null) {
                    return;
                }
                // The data null check comes before isEmpty, so an absent list shows the server
                // message instead of throwing.
                if (response.body().getCode() == 200 && response.body().getData() != null && !response.body().getData().isEmpty()) {
                    // Only the first entry of data is used.
                    initOCR(response.body().getData().get(0).getBaidu_key(), response.body().getData().get(0).getBaidu_secret());
                } else {
                    UAToast.showToast(UploadFlyLicenseActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaiDuKey> call, Throwable t) {
                dismissDia();
                UAToast.showToast(UploadFlyLicenseActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 修改用量
     */
    private void updateCountUse() {
        // Reports one OCR use to the server with an empty JSON body. Only a non-200 code or a
        // transport failure is shown to the user; a null body is ignored.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), "");
        Request.getCallJava().updateCountUse(requestBody).enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() != 200) {
                    UAToast.showToast(UploadFlyLicenseActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(UploadFlyLicenseActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 上传车辆证件信息
     */
    private void uploadLicense(String user_id, String license_num, String vehicle_type, String vehicle_owner, String vehicle_brand,
                               String vehicle_code, String emgine_num, String date_register, String seating_num, String front, String back, String car_color, String car_photo, String avatar) {
        // Arguments go to APIInterface in the order of this signature. On success the screen
        // returns result code 3 with the extra fly_font set to 1 and then finishes; on failure it
        // shows the error text and stays open.
        APIInterface.getInstall().uploadLicense(user_id, license_num, vehicle_type, vehicle_owner, vehicle_brand, vehicle_code,
                emgine_num, date_register, seating_num, front, back, car_color, car_photo, avatar, new BaseObserver<BaseResponse>(UploadFlyLicenseActivity.this, true) {
                    @Override
                    protected void onSuccess(BaseResponse bean) {
                        dismissDia();
                        ToastUtils.show("上传成功");
                        Intent intent = new Intent();
                        intent.putExtra("fly_font", 1);
                        setResult(3, intent);
                        finish();
                    }

                    @Override
                    protected void onFailure(String errorMsg, boolean isNetWorkError) {
                        dismissDia();
                        // Appending "" turns a null errorMsg into the text "null" instead of
                        // passing null to the toast.
                        UAToast.showToast(UploadFlyLicenseActivity.this, errorMsg + "");
                    }
                });
    }
}
