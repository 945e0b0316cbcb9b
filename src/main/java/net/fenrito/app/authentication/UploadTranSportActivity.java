/*
 * Collects a transport certificate photo for the user named by the "id" intent extra. Tapping the
 * photo area asks for storage permission, opens the picture selector and, on return, uploads the
 * cropped image through MyOSSUtils; the returned URL is stored in frontStr and the local file
 * replaces the hint view. Confirming requires that URL, submits it with uploadTransport, and
 * finishes with result code 5 on success.
 */
package net.fenrito.app.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.utils.GlideEngine;
import net.fenrito.app.utils.MyOSSUtils;
import net.fenrito.app.utils.UAToast;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * description 上传运输证
 *
 */

public class UploadTranSportActivity extends BaseFragmentActivity {
    /**
     * The selector gets this request code, and onActivityResult uploads only when the returned
     * code matches it.
     */
    private final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private MyOSSUtils myOSSUtils;
    private ImageView id_font;
    private RelativeLayout id_font_hint;
    /**
     * Main-looper handler so the preview update after upload runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Remote URL of the uploaded photo, null until successImg gets a non-null url; it is the only
     * value checked before submitting.
     */
    private String frontStr;
    /**
     * Replaced in initData by the "id" extra; getStringExtra gives null when it is missing.
     */
    private String userId = "";

    @Override
    public void initView() {
        super.initView();
        setTitle("上传运输证");
        myOSSUtils = MyOSSUtils.getInstance();

        id_font = (ImageView) findViewById(R.id.id_font);
        id_font_hint = (RelativeLayout) findViewById(R.id.id_font_hint);

        findViewById(R.id.id_font_layout).setOnClickListener(this);
        findViewById(R.id.confrim_upload).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        userId = getIntent().getStringExtra("id");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_transport;
    }

    /**
     * Hides the placeholder and shows the image view once Glide has been given the picture.
     */
    private void uploadSuccess(RelativeLayout id_font_hint, ImageView id_font) {
        id_font_hint.setVisibility(View.GONE);
        id_font.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.id_font_layout) {
            //运输证照片
            RxPermissions rxPermissions = new RxPermissions(this);
            // With one permission requested, the combined result is that permission's own grant or
            // denial.
            rxPermissions.requestEachCombined(WRITE_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            selectPic(REQUEST_CODE_CHOOSE_PHOTO);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // At least one denied permission without ask never again
                            ToastUtils.show("请同意权限申请，以免影响正常使用");
                        } else {
                            // At least one denied permission with ask never again
                            // Need to go to the settings
                            ToastUtils.show("请前往设置开启相应权限");
                        }
                    });
        } else if (id == R.id.confrim_upload) {
            showHintDialog();
        }
    }

    /**
     * Single image from gallery or camera, cropped to 158:100 and compressed at 100 KB or more,
     * returned via onActivityResult.
     */
    private void selectPic(int requestCode) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isCamera(true)
                .isEnableCrop(true)// 是否裁剪
                .withAspectRatio(158, 100)// 裁剪比例
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true) // 裁剪是否可放大缩小图片
                .isCompress(true)// 是否压缩
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
            LocalMedia media = localMedia.get(0);
            String path;
            // Uses the compressed file when there is one, otherwise the cropped file.
            if (media.isCompressed()) {
                path = media.getCompressPath();
            } else {
                path = media.getCutPath();
            }
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                upload(path);
            }
        }
    }

    private void upload(String path) {

        showDia();
        // Object name is epoch milliseconds plus ".png", e.g. 1234567890123.png; path is the local
        // file uploaded.
        myOSSUtils.upImage(this, new MyOSSUtils.OssUpCallback() {
            @Override
            public void successImg(String url) {
                dismissDia();
                if (url != null) {
                    // Zero-delay post moves the field write and view changes to the main thread.
                    handler.postDelayed(() -> {
                        // Glide refuses a screen already destroyed.
                        if (isDestroyed()) return;
                        frontStr = url;
                        // Loads the local path, not the remote url, so the preview needs no
                        // network fetch.
                        Glide.with(UploadTranSportActivity.this).load(path).centerCrop().into(id_font);
                        uploadSuccess(id_font_hint, id_font);
                    }, 0);
                }
            }

            @Override
            public void inProgress(long progress, long zong) {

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
        }, System.currentTimeMillis() + ".png", path);
    }

    /**
     * Only the photo is required here; with frontStr set, the request is sent at once.
     */
    private void showHintDialog() {
        if (frontStr == null) {
            UAToast.showToast(this, "请上传运输证");
        } else {
            uploadTransport(userId, frontStr);
        }
    }

    private void uploadTransport(String userId, String transportimg) {

        APIInterface.getInstall().uploadTransport(userId, transportimg, new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse data) {
                // Result code 5 with extra tran_font = 1 lets the caller tell this result apart
                // from other uploads.
                dismissDia();
                ToastUtils.show("上传成功");
                Intent intent = new Intent();
                intent.putExtra("tran_font", 1);
                setResult(5, intent);
                finish();
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                // msg + "" shows "null" as text when the failure has no message.
                dismissDia();
                UAToast.showToast(UploadTranSportActivity.this, msg + "");
            }
        });
    }


}
