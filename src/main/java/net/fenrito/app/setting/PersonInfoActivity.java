/*
 * Shows the cached avatar and WeChat name from preferences at once, then fills name and phone from
 * getConducteur. Changing the avatar is a chain: storage permission, a single-image pick with
 * camera, upload, then saveAvatar records the URL with PictureUpload and, only after the server
 * accepts it, updates the cached avatar, posts it to RefreshModel and redraws. The progress dialog
 * opened in upload is closed at whichever step ends the chain. The certificate row does nothing
 * until the person data has arrived.
 */
package net.fenrito.app.setting;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.setting.bean.PersonBean;
import net.fenrito.app.utils.GlideEngine;
import net.fenrito.app.utils.MyOSSUtils;
import net.fenrito.app.utils.RefreshModel;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.UAToast;

/**
 * Personal information: avatar (tap to pick a new one, uploaded and saved with PictureUpload),
 * name, phone and bound WeChat, and the entries to the nickname, phone, certificate, QR code and
 * driver record pages.
 */
public class PersonInfoActivity extends BaseFragmentActivity {

    /**
     * Request code for the avatar picker, checked in onActivityResult.
     */
    private static final int REQUEST_AVATAR = 1;

    private RoundedImageView head_iv;
    private TextView name_tv, phone_tv, wx_tv;
    /**
     * Set by getConducteur; null before it returns or when the response has no data.
     */
    private PersonBean.DataBean person;
    /**
     * Read once in initData and reused by getConducteur, upload and saveAvatar, so initView's
     * getConducteur call relies on initData having run first.
     */
    private String userId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    public void initData() {
        super.initData();
        userId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "";
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("个人信息");
        head_iv = findViewById(R.id.head_iv);
        name_tv = findViewById(R.id.name_tv);
        phone_tv = findViewById(R.id.phone_tv);
        wx_tv = findViewById(R.id.wx_tv);
        // The cached URL shows right away, before any request; an empty value falls back to the
        // default header.
        loadAvatar(SharePreferenceUtil.getString(BaseApplication.getInstance(), "login_user_driver_grandet", ""));
        String wxName = SharePreferenceUtil.getString(BaseApplication.getInstance(), "login_user_wx_name", "");
        // An empty cached name shows the unbound text instead.
        wx_tv.setText(TextUtils.isEmpty(wxName) ? "未绑定" : wxName);
        getConducteur();
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.head_layout).setOnClickListener(this);
        findViewById(R.id.nick_layout).setOnClickListener(this);
        findViewById(R.id.phone_layout).setOnClickListener(this);
        findViewById(R.id.card_layout).setOnClickListener(this);
        findViewById(R.id.qrcode_layout).setOnClickListener(this);
        findViewById(R.id.driver_info_layout).setOnClickListener(this);
    }

    private void loadAvatar(String url) {
        // The cast to Object lets the conditional yield either a resource id or a URL string, so
        // one load call takes both.
        Glide.with(this).load(TextUtils.isEmpty(url) ? (Object) R.mipmap.user_header : url)
                .placeholder(R.mipmap.user_header).error(R.mipmap.user_header).into(head_iv);
    }

    private void getConducteur() {
        APIInterface.getInstall().getConducteur(userId, new BaseObserver<PersonBean>(this, true) {
            @Override
            protected void onSuccess(PersonBean personBean) {
                person = personBean.getData();
                if (person != null) {
                    name_tv.setText(person.getDriverName());
                    phone_tv.setText(person.getDriverPhone());
                }
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                UAToast.showToast(PersonInfoActivity.this, "" + msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.head_layout) {
            // Three outcomes: granted opens the picker; denied but still askable shows a toast
            // asking to grant; denied for good points to the system settings.
            new RxPermissions(this).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            selectPic();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.show("请同意权限申请，以免影响正常使用");
                        } else {
                            ToastUtils.show("请前往设置开启相应权限");
                        }
                    });
        } else if (id == R.id.nick_layout) {
            startActivity(new Intent(this, PersonInfoNickActivity.class));
        } else if (id == R.id.phone_layout) {
            startActivity(new Intent(this, PersonInfoUpdatePhoneActivity.class));
        } else if (id == R.id.card_layout) {
            // Ignored until getConducteur has filled person, because the page receives it as the
            // bean extra.
            if (person != null) {
                startActivity(new Intent(this, PersonInfoNetworkCarActivity.class).putExtra("bean", person));
            }
        } else if (id == R.id.qrcode_layout) {
            startActivity(new Intent(this, QRCodeActivity.class));
        } else if (id == R.id.driver_info_layout) {
            startActivity(new Intent(this, PersonInfoMaintenanceDriverActivity.class));
        }
    }

    private void selectPic() {
        // Single pick with the camera option and a 1:1 aspect ratio, compressed, returning to
        // onActivityResult under REQUEST_AVATAR.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isCamera(true)
                .withAspectRatio(1, 1)
                .isCompress(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(REQUEST_AVATAR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result != null && !result.isEmpty()) {
                LocalMedia media = result.get(0);
                // Uploads the compressed copy when one exists, else the original file.
                upload(media.isCompressed() ? media.getCompressPath() : media.getPath());
            }
        }
    }

    /**
     * The object name is the current milliseconds plus .png, e.g. 1700000000000.png.
     */
    private void upload(String path) {
        // The dialog stays open across both the upload and the PictureUpload request; each end of
        // the chain closes it.
        showDia();
        MyOSSUtils.getInstance().upImage(this, new MyOSSUtils.OssUpCallback() {
            @Override
            public void successImg(String url) {
                runOnUiThread(() -> {
                    // A null url is treated as failure and ends the chain here, so this branch
                    // closes the dialog itself.
                    if (url == null) {
                        dismissDia();
                        UAToast.showToast(PersonInfoActivity.this, "上传失败");
                    } else {
                        // On success the dialog stays open for saveAvatar to close.
                        saveAvatar(url);
                    }
                });
            }

            // Only successImg matters for this upload; the other callbacks are left empty.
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

    private void saveAvatar(String url) {
        // Local state changes only after the server accepts the new url here.
        APIInterface.getInstall().PictureUpload(userId, url, new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse response) {
                dismissDia();
                // Cached under the same key initView reads, so the next visit shows the new avatar
                // before any request.
                SharePreferenceUtil.putString(BaseApplication.getInstance(), "login_user_driver_grandet", url);
                // MainActivity reloads the drawer avatar from this value.
                RefreshModel.getInstance().getPicture().postValue(url);
                loadAvatar(url);
                UAToast.showToast(PersonInfoActivity.this, "头像修改成功");
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                // A rejected save leaves the cached url and the shown avatar unchanged.
                dismissDia();
                UAToast.showToast(PersonInfoActivity.this, "" + msg);
            }
        });
    }
}
