/*
 * Collects a title, content and one optional picture and posts them with complaintCenter. Picking
 * a picture asks for storage permission, opens a single-image gallery and uploads the file as soon
 * as it returns; the URL from the upload is kept in imgUrl and sent with the text, so a complaint
 * submitted before the upload finishes goes without the picture. Submission needs both text fields
 * non-empty and closes the screen once the server accepts it.
 */
package net.fenrito.app.setting;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.utils.GlideEngine;
import net.fenrito.app.utils.MyOSSUtils;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;

/**
 * Complaint centre: title, content and an optional picture (uploaded first), sent with
 * complaintCenter (fields conducteur_id, title, content, img).
 */
public class ComplaintActivity extends BaseFragmentActivity {

    /**
     * Matched in onActivityResult to recognise the gallery's result.
     */
    private static final int REQUEST_PICTURE = 1;

    private EditText title_ed, content_ed;
    private ImageView img_iv;
    /**
     * Empty until an upload succeeds, so a complaint without a picture sends an empty img value; a
     * later successful pick replaces it.
     */
    private String imgUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_complaint;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("投诉建议");
        title_ed = findViewById(R.id.title_ed);
        content_ed = findViewById(R.id.content_ed);
        img_iv = findViewById(R.id.img_iv);
    }

    @Override
    public void initListener() {
        super.initListener();
        img_iv.setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.img_iv) {
            // requestEachCombined reports one combined result for all requested permissions; with
            // one permission it is that permission's result.
            new RxPermissions(this).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            // Single selection that returns on the first pick, with compression
                            // on, so onActivityResult gets at most one item.
                            PictureSelector.create(this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .selectionMode(PictureConfig.SINGLE)
                                    .isSingleDirectReturn(true)
                                    .isCompress(true)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .forResult(REQUEST_PICTURE);
                        } else {
                            ToastUtils.show("请同意权限申请，以免影响正常使用");
                        }
                    });
        } else if (id == R.id.submit_btn && StringUtil.isFastClick()) {
            // Reached only when isFastClick returns true; otherwise the tap is ignored.
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result != null && !result.isEmpty()) {
                LocalMedia media = result.get(0);
                // The compressed file is uploaded when one was made, else the original path.
                upload(media.isCompressed() ? media.getCompressPath() : media.getPath());
            }
        }
    }

    private void upload(String path) {
        // The progress dialog stays up until successImg comes back.
        showDia();
        // The object name is the current time in milliseconds plus .png, e.g. 1700000000000.png,
        // whatever format the picked file has.
        MyOSSUtils.getInstance().upImage(this, new MyOSSUtils.OssUpCallback() {
            @Override
            public void successImg(String url) {
                // The view work is posted to the main thread, whichever thread the callback
                // arrives on.
                runOnUiThread(() -> {
                    // Glide refuses a screen already destroyed.
                    if (isDestroyed()) return;
                    dismissDia();
                    // A null url is treated as failure, and imgUrl keeps its previous value.
                    if (url == null) {
                        UAToast.showToast(ComplaintActivity.this, "图片上传失败");
                    } else {
                        imgUrl = url;
                        // The preview is loaded from the local file, not from the uploaded url.
                        Glide.with(ComplaintActivity.this).load(path).centerCrop().into(img_iv);
                    }
                });
            }

            // Only image uploads happen here, so the remaining callbacks are left empty.
            @Override
            public void successVideo(String url) {
            }

            @Override
            public void successFile(String url) {
            }

            @Override
            public void inProgress(long currentSize, long totalSize) {
            }

            @Override
            public void successUpFiles(String urls) {
            }
        }, System.currentTimeMillis() + ".png", path);
    }

    private void submit() {
        String title = title_ed.getText().toString().trim();
        String content = content_ed.getText().toString().trim();
        // The values are trimmed, so whitespace-only fields fail this check.
        if (StringUtil.isEmpty(title) || StringUtil.isEmpty(content)) {
            UAToast.showToast(this, "请填写投诉标题和内容");
            return;
        }
        String userId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "";
        // APIInterface names these (user_id, contents, contacts, order); they fill the fields
        // conducteur_id, title, content and img in that order.
        APIInterface.getInstall().complaintCenter(userId, title, content, imgUrl, new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse response) {
                UAToast.showToast(ComplaintActivity.this, "提交成功");
                finish();
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                // On failure the form keeps its input for another try.
                UAToast.showToast(ComplaintActivity.this, "" + msg);
            }
        });
    }
}
