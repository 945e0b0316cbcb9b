/*
 * Lets a user submit both sides of an identity card. Each side is picked or photographed, cropped
 * and read by the OCR SDK, and it is uploaded to OSS only when every expected field was read; its
 * remote URL and a preview are then kept. Picking a side also fetches the OCR key pair from the
 * server and initialises the SDK with it, while the picker opens without waiting. Recognition
 * fills number, name and sex from the front and the two dates from the back, all left editable.
 * Confirming checks both URLs and the three front fields, submits them with the user id and closes
 * the screen with a result.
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

import com.alibaba.fastjson.JSON;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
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

/**
 * 上传身份证
 */
public class UploadIDActivity extends BaseFragmentActivity {

    /**
     * Previews and placeholder hints for the two sides; uploadSuccess hides a side's hint and
     * shows its preview once that side's URL is stored.
     */
    private ImageView id_font;
    private ImageView id_back;
    private RelativeLayout id_font_hint;
    private RelativeLayout id_back_hint;

    /**
     * Filled by recognition and editable by the user; number, name and sex are validated and
     * submitted, while the two date fields are only filled and shown.
     */
    private EditText et_num;
    private EditText et_sex;
    private EditText et_name;
    private EditText et_start;
    private EditText et_end;
    /**
     * Set to the recognised side just before its OSS upload starts, and the upload keeps the
     * value it started with.
     */
    private boolean imgIndex = true;   // true正面   false反面
    private MyOSSUtils myOSSUtils;
    /**
     * Passed to the picker and matched in onActivityResult to decide which card side OCR reads.
     */
    private final int REQUEST_CODE_CHOOSE_IDCARD_FORENT = 1;
    private final int REQUEST_CODE_CHOOSE_IDCARD_BACK = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_id;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.upload_id_title);
        myOSSUtils = MyOSSUtils.getInstance();
        id_font = (ImageView) findViewById(R.id.id_font);
        id_back = (ImageView) findViewById(R.id.id_back);
        id_font_hint = (RelativeLayout) findViewById(R.id.id_font_hint);
        id_back_hint = (RelativeLayout) findViewById(R.id.id_back_hint);

        et_num = (EditText) findViewById(R.id.id_card_scan_cardno);
        et_sex = (EditText) findViewById(R.id.id_card_scan_sex);
        et_name = (EditText) findViewById(R.id.id_card_scan_name);

        et_start = (EditText) findViewById(R.id.id_card_scan_start);
        et_end = (EditText) findViewById(R.id.id_card_scan_end);

        findViewById(R.id.id_font_layout).setOnClickListener(this);
        findViewById(R.id.id_back_layout).setOnClickListener(this);
        findViewById(R.id.confrim_upload).setOnClickListener(this);
    }

    /**
     * Read from the "id" extra in initData and sent unchanged with the card; null if the caller
     * put no such extra.
     */
    private String userId = "";

    @Override
    public void initData() {
        super.initData();
        userId = getIntent().getStringExtra("id");

    }

    private void uploadSuccess(RelativeLayout hint, ImageView image) {
        hint.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Both side buttons ask for storage permission first and open the picker only on a grant;
        // each also presets imgIndex, which recognition sets again before uploading.
        switch (view.getId()) {
            case R.id.id_font_layout:  // 上传正面
                new RxPermissions(UploadIDActivity.this).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(permission -> {
                            // A denial shows one of two toasts, the second when the system will no
                            // longer show the permission prompt.
                            if (permission.granted) {
                                // 用户已经同意该权限
                                imgIndex = true;
                                selectPic(REQUEST_CODE_CHOOSE_IDCARD_FORENT);
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                ToastUtils.show("请同意权限申请，以免影响正常使用");
                            } else {
                                // 用户拒绝了该权限，并且选中『不再询问』
                                ToastUtils.show("请前往设置开启相应权限");
                            }
                        });
                break;
            case R.id.id_back_layout:  // 上传反面
                new RxPermissions(UploadIDActivity.this).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(permission -> {
                            if (permission.granted) {
                                // 用户已经同意该权限
                                imgIndex = false;
                                selectPic(REQUEST_CODE_CHOOSE_IDCARD_BACK);
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                ToastUtils.show("请同意权限申请，以免影响正常使用");
                            } else {
                                // 用户拒绝了该权限，并且选中『不再询问』
                                ToastUtils.show("请前往设置开启相应权限");
                            }
                        });
                break;
            case R.id.confrim_upload:   // 上传
                // Runs validation and, if every check passes, the submission; no dialog is shown
                // on this path.
                showHintDialog();
                break;
        }
    }


    // 1需要百度识别的相关信息
    private void selectPic(int requestCode) {
        // The OCR keys are fetched again on every pick and the SDK is initialised when they
        // arrive, asynchronously, while the picker opens at once.
        getQueryBaiduKey();
        // One image, camera allowed, cropped to a 158:100 frame and compressed when over 100 KB;
        // the given request code comes back to onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//图片
                .selectionMode(PictureConfig.SINGLE)//多选 or 单选
                .isSingleDirectReturn(true)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isCamera(true)//列表中是否显示相机
                .isEnableCrop(true)//是否裁剪
                .withAspectRatio(158, 100)
                .showCropFrame(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .isCompress(true)//是否压缩
                .minimumCompressSize(100)//图片大于多少kb才压缩
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick is handled; cancelling leaves both sides as they were.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Single-selection mode with direct return, so only the first item is used.
            LocalMedia localMedia = selectList.get(0);
            String filePath;
            // Prefers the compressed file when the picker compressed it, otherwise the cropped
            // file, as cropping is always enabled in selectPic.
            if (localMedia.isCompressed()) {
                filePath = localMedia.getCompressPath();
            } else {
                filePath = localMedia.getCutPath();
            }
            // The request code, not imgIndex, chooses which side OCR reads.
            if (requestCode == REQUEST_CODE_CHOOSE_IDCARD_FORENT) {  // 上传正面
                recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);    // 身份证正面扫描
            } else if (requestCode == REQUEST_CODE_CHOOSE_IDCARD_BACK) {  // 上传反面
                recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);    // 身份证反面扫描
            }
        }
    }

    /**
     * Posts the upload callback's view work to the main thread, whatever thread the OSS utility
     * calls back on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Remote URLs of the uploaded sides; null until that side's upload succeeds, and
     * showHintDialog refuses to submit while either is null.
     */
    private String frontStr;
    private String backStr;

    /**
     * Shows the progress dialog and uploads the local file under a name made of the current
     * millisecond time plus .png; on success it stores the URL for the captured side and previews
     * that side.
     */
    private void upload(String uri) {

        showDia();
        final boolean front = imgIndex;
        myOSSUtils.upImage(this, new MyOSSUtils.OssUpCallback() {
            @Override
            public void inProgress(long currentSize, long totalSize) {
            }

            @Override
            public void successImg(String url) {
                // The dialog is closed on every success callback; a null URL then stores nothing
                // and leaves the side unset.
                dismissDia();
                if (url != null) {

                    // A zero delay is used only to move the work onto the main thread.
                    handler.postDelayed(() -> {
                        // Glide refuses a screen already destroyed.
                        if (isDestroyed()) return;
                        // The URL goes to the side this upload was started for.
                        if (front) {
                            frontStr = url;
                            // The preview loads the local file path, not the returned URL, so no
                            // download is needed.
                            Glide.with(UploadIDActivity.this).load(uri).centerCrop().into(id_font);
                            uploadSuccess(id_font_hint, id_font);
                        } else {
                            backStr = url;
                            Glide.with(UploadIDActivity.this).load(uri).centerCrop().into(id_back);
                            uploadSuccess(id_back_hint, id_back);
                        }
                    }, 0);
                }
            }

            @Override
            public void successFile(String url) {

            }


            @Override
            public void successUpFiles(String url) {

            }

            @Override
            public void successVideo(String url) {

            }
        }, System.currentTimeMillis() + ".png", uri);
    }


    /**
     * Checks front URL, back URL, number, name and sex in that order and stops with a toast at the
     * first one missing.
     */
    private void showHintDialog() {
        if (frontStr == null) {
            UAToast.showToast(this, "请上传身份证正面");
            return;
        }
        if (backStr == null) {
            UAToast.showToast(this, "请上传身份证反面");
            return;
        }
        if (TextUtils.isEmpty(et_num.getText().toString().trim())) {
            UAToast.showToast(this, "请输入身份证号码");
            return;
        }
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            UAToast.showToast(this, "请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(et_sex.getText().toString().trim())) {
            UAToast.showToast(this, "请输入性别");
            return;
        }

        // Sex is sent as a string code: exactly 男 after trimming gives "1", so "男 " trims and
        // sends "1", while 女 or any other text sends "2".
        int sex = 2;
        if ("男".equals(et_sex.getText().toString().trim())) {
            sex = 1;
        }
        uploadCard(userId,
                et_name.getText().toString().trim(),
                sex + "",
                et_num.getText().toString().trim(),
                frontStr,
                backStr);
    }


    // 2识别身份证
    private void recIDCard(String idCardSide, String filePath) {
        // The loading dialog stays up until OCR calls back with a result or an error.
        loadingDialog.show();
        // 识别身份证
        IDCardParams param = new IDCardParams();
        // The picked file is read straight from its local path; the side tells the SDK which
        // fields to extract.
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置风险检测
        param.setDetectRisk(true);

        OCR.getInstance(UploadIDActivity.this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                loadingDialog.dismiss();
                Log.i(UploadIDActivity.class.getSimpleName(), "imageStatus=" + (result != null ? result.getImageStatus() : null));
                // A null result only closes the dialog: no toast, no upload.
                if (result != null) {
                    // Any image status other than normal is rejected with a toast and nothing is
                    // uploaded.
                    if ("normal".equals(result.getImageStatus())) {
                        // Set from the side actually recognised, so the upload started below
                        // stores its URL into the matching side.
                        imgIndex = IDCardParams.ID_CARD_SIDE_FRONT.equals(idCardSide);
                        switch (idCardSide) {
                            case IDCardParams.ID_CARD_SIDE_FRONT:
                                List<String> frontList = new ArrayList<>();
                                // Each field is read in its own try, so a failure on one is
                                // recorded and the other fields are still filled.
                                try {
                                    et_num.setText(result.getIdNumber().getWords());
                                } catch (Exception e) {
                                    frontList.add("身份证号码识别失败");
                                }

                                try {
                                    et_name.setText(result.getName().getWords());
                                } catch (Exception e) {
                                    frontList.add("姓名识别失败");
                                }
                                try {
                                    et_sex.setText(result.getGender().getWords());
                                } catch (Exception e) {
                                    frontList.add("性别识别失败");
                                }
                                // Any failed field blocks the upload and the user must pick again.
                                // On Android 8 and later the message lists the failures joined by
                                // commas, e.g. 姓名识别失败,性别识别失败, since String.join needs that API
                                // level; older versions get one generic message.
                                if (frontList.size() > 0) {
                                    String smallTitle = "部分信息识别失败";
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        smallTitle = String.join(",", frontList);
                                    }
                                    alertText("识别错误", smallTitle);
                                } else {
                                    // Only a fully read side is uploaded, so each stored URL comes
                                    // from an image whose fields were all recognised.
                                    upload(filePath);
                                }
                                break;
                            // The back yields the issue and expiry dates, with the same
                            // all-or-nothing rule before uploading.
                            case IDCardParams.ID_CARD_SIDE_BACK:
                                List<String> backList = new ArrayList<>();
                                try {
                                    et_start.setText(result.getSignDate().getWords());
                                } catch (Exception e) {
                                    backList.add("发证日期识别失败");
                                }
                                try {
                                    et_end.setText(result.getExpiryDate().getWords());
                                } catch (Exception e) {
                                    backList.add("使用期限识别失败");
                                }
                                if (backList.size() > 0) {
                                    String smallTitle = "部分信息识别失败";
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        smallTitle = String.join(",", backList);
                                    }
                                    alertText("识别错误", smallTitle);
                                } else {
                                    upload(filePath);
                                }
                                break;
                        }
                    } else {
                        ToastUtils.show("请上传合法的身份证照片");
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // An SDK error, including one from an uninitialised SDK, closes the dialog and
                // asks for a correct photo.
                loadingDialog.dismiss();
                Log.i(UploadIDActivity.class.getSimpleName(), JSON.toJSONString(error));
                alertText("", "证件信息读取失败,请上传正确的证件照片");
            }
        });
    }


    // 3通过baiduKey，secretKey初始化百度识别SDK
    public void initOCR(String key, String secretKey) {
        // 用ak(apiKey)sk(secretKey) 授权方式
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            // Nothing is done on success; recognition later reaches the SDK through the same
            // OCR.getInstance call.
            @Override
            public void onResult(AccessToken result) {
            }

            @Override
            public void onError(OCRError error) {
                // A failed initialisation is shown with the SDK's message and asks the user to
                // reopen the screen.
                error.printStackTrace();
                alertText("图像识别服务初始化失败，请重新进入", error.getMessage());
            }

        }, getApplicationContext(), key, secretKey);
    }

    // 4获取baiduKey和secretKey
    private void getQueryBaiduKey() {
        // Posts an empty JSON body; the reply carries the key and secret as the first entry of its
        // data list.
        Request.getCallJava().getQueryBaiduKey(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), ""))
                .enqueue(new Callback<BaiDuKey>() {
                    @Override
                    public void onResponse(Call<BaiDuKey> call, Response<BaiDuKey> response) {
                        dismissDia();
                        BaiDuKey body = response.body();
                        // With no parsed body, the HTTP status message is shown instead and OCR
                        // stays uninitialised.
                        if (body == null) {
                            UAToast.showToast(UploadIDActivity.this, response.message());
                            return;
                        }
                        // Only code 200 with a non-empty list initialises OCR; any entries after
                        // the first are ignored, and any other reply shows its msg.
                        if (body.getCode() == 200 && body.getData() != null && !body.getData().isEmpty()) {
                            initOCR(body.getData().get(0).getBaidu_key(),
                                    body.getData().get(0).getBaidu_secret());
                        } else {
                            UAToast.showToast(UploadIDActivity.this, body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaiDuKey> call, Throwable t) {
                        dismissDia();
                        UAToast.showToast(UploadIDActivity.this, t.getMessage());
                    }
                });
    }

    // 5 更新使用次数
    private void updateCountUse() {
        // Posts an empty JSON body and reports only failures; a 200 code or a missing body is
        // silent.
        Request.getCallJava().updateCountUse(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), ""))
                .enqueue(new Callback<CarpoolingBaseBean>() {
                    @Override
                    public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                        dismissDia();
                        if (response.body() == null) {
                            return;
                        }
                        if (response.body().getCode() != 200) {
                            UAToast.showToast(UploadIDActivity.this, response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                        dismissDia();
                        UAToast.showToast(UploadIDActivity.this, t.getMessage());
                    }
                });
    }

    // 6上传反正面和ocr的个人信息
    private void uploadCard(String userId, String name, String sex, String cardNo, String frontImageUrl, String backImageUrl) {
        // On success the screen returns result code 1 with id_font set to 1 and finishes; on
        // failure it stays open with the message shown.
        APIInterface.getInstall().uploadCard(userId, name, sex, cardNo, frontImageUrl, backImageUrl,
                new BaseObserver<BaseResponse>(UploadIDActivity.this, true) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        dismissDia();
                        ToastUtils.show("上传成功");
                        Intent intent = new Intent();
                        intent.putExtra("id_font", 1);
                        setResult(1, intent);
                        finish();
                    }

                    @Override
                    protected void onFailure(String msg, boolean isNetError) {
                        dismissDia();
                        UAToast.showToast(UploadIDActivity.this, msg + "");
                    }
                });
    }


}
