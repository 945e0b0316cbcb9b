/*
 * Lets a user pick or photograph one insurance policy image, upload it to OSS and hand its remote
 * URL back to the caller. The caller's bxfontUri extra seeds the stored URL, so confirming without
 * a new pick returns that value. A picked content URI is turned into a file path, copied into the
 * cache when the provider exposes none, and uploaded; the success callback stores the URL and
 * previews the image on the main thread. Confirming requires a URL and shows a success dialog
 * whose confirm button returns the URL.
 */
package net.fenrito.app.authentication;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.utils.GlideLoadEngine;
import net.fenrito.app.utils.MyOSSUtils;
import net.fenrito.app.utils.UAActivityManager;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.dialog.NormalDialog;

/**
 * 上传保险单
 */
public class UploadInsuranceActivity extends BaseFragmentActivity {
    /**
     * Preview and placeholder hint for the single image; uploadSuccess swaps the hint for the
     * preview.
     */
    private ImageView id_font;
    private RelativeLayout id_font_hint;
    private final int REQUEST_CODE_CHOOSE_PHOTO_ALBUM = 1;
    /**
     * Remote URL of the policy image, seeded in initData and replaced by each successful upload;
     * null blocks confirmation.
     */
    private String bxfrontStr;
    private MyOSSUtils myOSSUtils;
    /**
     * Built on the first successful confirm and reused on later taps.
     */
    private NormalDialog dialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_car_and_insurance;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("上传保险单");
        myOSSUtils = MyOSSUtils.getInstance();
        id_font = (ImageView) findViewById(R.id.id_font);
        id_font_hint = (RelativeLayout) findViewById(R.id.id_font_hint);
        findViewById(R.id.img_layout).setOnClickListener(this);
        findViewById(R.id.confrim_upload).setOnClickListener(this);

        // Shows the caller's URL only if initData has already run, as that is where bxfrontStr is
        // read.
        if (bxfrontStr != null) {
            Glide.with(this).load(bxfrontStr).centerCrop().into(id_font);
            uploadSuccess(id_font_hint, id_font);
        }
    }

    // 获取请求过程中传递的值
    @Override
    public void initData() {
        super.initData();
        bxfrontStr = getIntent().getStringExtra("bxfontUri");

    }

    private void uploadSuccess(RelativeLayout hint, ImageView image) {
        hint.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.img_layout:  // 上传
                selectPic();
                break;
            case R.id.confrim_upload:   // 确定上传
                showHintDialog();
                break;
        }
    }

    private void selectPic() {
        // JPEG or PNG only, at most one item, with camera captures stored through the named file
        // provider authority and the picker held in portrait.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "net.fenrito.app.piccompress"))
                .theme(R.style.Matisse_Dracula)
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideLoadEngine())
                .forResult(REQUEST_CODE_CHOOSE_PHOTO_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_PHOTO_ALBUM && resultCode == RESULT_OK) {
            // maxSelectable(1) gives at most one URI, but each returned URI is uploaded in turn.
            List<Uri> uris = Matisse.obtainResult(data);
            for (Uri uri : uris) {
                upload(uri);
            }
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The OSS upload gets a filesystem path resolved from the URI. When the provider exposes no
     * DATA column, it is the path of a copy in the cache.
     */
    private void upload(Uri uri) {
        myOSSUtils.upImage(this, new MyOSSUtils.OssUpCallback() {
            @Override
            public void inProgress(long currentSize, long totalSize) {
            }

            @Override
            public void successImg(String url) {
                if (url != null) {

                    // After 100 ms on the main thread the URL is stored and the preview loads the
                    // local URI, not the remote URL.
                    handler.postDelayed(() -> {
                        // Glide refuses a screen already destroyed.
                        if (isDestroyed()) return;
                        bxfrontStr = url;
                        Glide.with(UploadInsuranceActivity.this).load(uri).centerCrop().into(id_font);
                        uploadSuccess(id_font_hint, id_font);
                    }, 100);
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
        }, System.currentTimeMillis() + ".png", getRealFilePath(this, uri));
    }

    /**
     * Returns the path for a scheme-less or file URI, the DATA column for a content URI that has
     * one, otherwise the path of a cache copy; null for a null URI, another scheme or a failed
     * copy.
     */
    public String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Queries only the DATA column; the cursor is closed whether or not a row or the
            // column was found.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex gives -1 when the provider has no such column.
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
            // A provider with no DATA column, such as a photo just taken, is copied to the cache
            // and the copy is uploaded.
            if (data == null) {
                File copy = new File(context.getCacheDir(), System.currentTimeMillis() + ".png");
                try (InputStream in = context.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(copy)) {
                    // Copies in 8 KB chunks until read returns -1 at end of stream;
                    // try-with-resources closes both streams.
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                    // Set only after the whole copy succeeds, so an IOException leaves the result
                    // null.
                    data = copy.getPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }


    private void showHintDialog() {
        if (bxfrontStr == null) {
            UAToast.showToast(this, "请上传保险单");
            return;
        }
        // The confirm action reads bxfrontStr when tapped, so a reused dialog still returns the
        // latest upload's URL.
        if (dialog == null) {
            dialog = new NormalDialog(this, () -> {
                Intent intent = new Intent();
                intent.putExtra("bxfront", bxfrontStr);
                // Result code 4 with the bxfront extra carries the URL back to the caller.
                setResult(4, intent);
                UAActivityManager.pop(this);
            });
            dialog.setContent("上传成功");
            dialog.setContentImg(R.mipmap.dialog_logo_sccuess);
            dialog.setPositText("确认");
        }
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the dialog reference once the screen is torn down.
        if (dialog != null) dialog = null;
    }
}
