/*
 * Lets the user pick or shoot one image, uploads it through MyOSSUtils, previews it, and then
 * posts the returned URL with the stored login id to the server as JSON. Tapping id_font_layout
 * asks for storage permission and opens the picker. onActivityResult passes the chosen file to
 * upload, whose successImg callback stores the remote URL in img_path. Tapping confrim_upload
 * sends img_path through uploadNucleic, which closes the screen on a code 200 reply. img_path
 * stays empty until an upload succeeds, so submitting before that does nothing.
 */
package net.fenrito.app.main;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.Request;
import net.fenrito.app.trip.bean.CarpoolingBaseBean;
import net.fenrito.app.utils.GlideEngine;
import net.fenrito.app.utils.MyOSSUtils;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 上传图片信息
 */
public class NucleicActivity extends BaseFragmentActivity {
    /**
     * Placeholder that is hidden once an uploaded image is previewed in id_font.
     */
    private RelativeLayout id_font_hint;
    private ImageView id_font;
    /**
     * Bound to the main looper, so the preview update posted from successImg runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MyOSSUtils myOSSUtils;
    /**
     * Holds the remote URL from successImg, not the local file path.
     */
    private String img_path = "";
    /**
     * Read once in initData from the "login_id" preference, falling back to 0, and sent as
     * conducteurId.
     */
    private int userId;

    @Override
    public void initView() {
        super.initView();
        setTitle("拍摄广告信息");
        myOSSUtils = MyOSSUtils.getInstance();
        id_font = (ImageView) findViewById(R.id.id_font);
        id_font_hint = (RelativeLayout) findViewById(R.id.id_font_hint);
        // Both listeners are this activity, so both taps reach onClick.
        findViewById(R.id.id_font_layout).setOnClickListener(this);
        findViewById(R.id.confrim_upload).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        userId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_necleic;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_font_layout:
                RxPermissions rxPermissions = new RxPermissions(this);
                // A granted result opens the picker. A denial that still allows a rationale asks
                // the user to agree, and any other denial points to system settings.
                rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(permission -> {
                            if (permission.granted) {
                                selectPic();
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                ToastUtils.show("请同意权限申请，以免影响正常使用");
                            } else {
                                ToastUtils.show("请前往设置开启相应权限");
                            }
                        });
                break;
            case R.id.confrim_upload:
                // The upload proceeds only when StringUtil.isFastClick returns true.
                if (!StringUtil.isFastClick()) {
                    return;
                }
                // Without a successful image upload, the tap sends nothing.
                if (!TextUtils.isEmpty(img_path)) {
                    uploadNucleic(img_path);
                }
                break;
        }
    }

    private void selectPic() {
        // Picks one image with direct return, offers a camera entry, crops at a 158:100 ratio with
        // rotate and scale, and compresses with minimumCompressSize 100. The result comes back
        // under request code 1.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isCamera(true)//首页也调用相机
                .withAspectRatio(158, 100)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .isCompress(true)
                .minimumCompressSize(100)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> result;
        // Only resultCode is checked, and the first selected item is taken.
        if (resultCode == RESULT_OK) {
            result = PictureSelector.obtainMultipleResult(data);
            LocalMedia localMedia = result.get(0);
            // Uses the compressed file when compression ran, otherwise the cropped file.
            String path = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getCutPath();
            upload(path);
        }
    }

    private void upload(String path) {
        // The progress dialog is dismissed only in successImg, and the other callbacks are left
        // empty.
        showDia();
        myOSSUtils.upImage(this, new MyOSSUtils.OssUpCallback() {
            @Override
            public void successImg(String url) {
                dismissDia();
                if (url != null) {
                    // A zero delay still queues the preview on the main handler rather than
                    // running it inline.
                    handler.postDelayed(() -> {
                        // Glide refuses a screen already destroyed.
                        if (isDestroyed()) return;
                        id_font_hint.setVisibility(View.GONE);
                        id_font.setVisibility(View.VISIBLE);
                        // The preview loads the local path, while img_path keeps the remote URL
                        // used for submission.
                        Glide.with(NucleicActivity.this).load(path).centerCrop().into(id_font);
                        img_path = url;
                    }, 0);
                }
            }

            @Override
            public void successFile(String url) {

            }

            @Override
            public void successUpFiles(String urls) {

            }

            @Override
            public void successVideo(String url) {

            }

            @Override
            public void inProgress(long currentSize, long totalSize) {

            }
        },System.currentTimeMillis()+".png",path);
    }

    private void uploadNucleic(String acidReport) {
        Gson gson=new Gson();//new一个Gson对象
        Map<String,Object> params=new HashMap<>();//创建map对象
        // The body becomes {"acidReport":<url>,"conducteurId":<userId>}, and field order follows
        // the HashMap.
        params.put("acidReport",acidReport);
        params.put("conducteurId",userId);
        String toJson = gson.toJson(params);//将对象转换为json字符串
        Call<CarpoolingBaseBean> call = Request.getCallJava().uploadNucleic(
                RequestBody.create(toJson, MediaType.parse("application/json;charset=UTF-8")));
        call.enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                // Only a non-null body with code 200 shows its message and closes the screen. Any
                // other reply leaves the screen open with no message.
                if (response.body() != null && response.body().getCode()==200){
                    ToastUtils.show(response.body().getMsg());
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                // A transport failure shows the throwable's message.
                UAToast.showToast(NucleicActivity.this, t.getMessage());
            }
        });
    }
}
