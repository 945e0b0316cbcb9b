/*
 * Lets the user pick or take one photo of themselves with the vehicle, uploads it through
 * MyOSSUtils and hands the resulting URL back to the caller. carpersonStr holds that URL: it
 * starts from the Intent extra and is replaced when an upload succeeds. It must be non-null before
 * confirm opens the dialog, whose button returns it with result code 3 and pops this screen.
 * getRealFilePath turns the picked Uri into a local file path for the uploader.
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

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.utils.GlideLoadEngine;
import net.fenrito.app.utils.MyOSSUtils;
import net.fenrito.app.utils.UAActivityManager;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.dialog.NormalDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class UploadCarActivity extends BaseFragmentActivity {
    private MyOSSUtils myOSSUtils;
    private ImageView id_font;
    /**
     * Remote image URL, or null until one is passed in or uploaded; confirm is blocked while it is
     * null.
     */
    private String carpersonStr;
    private RelativeLayout id_font_hint;
    private NormalDialog dialog;
    /**
     * Request code for the Matisse picker, matched in onActivityResult.
     */
    private final int REQUEST_CODE_CHOOSE_PHOTO_ALBUM = 1;
    /**
     * Posts the upload result onto the main thread, where the views may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_car_and_insurance;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("人与车照片上传");
        myOSSUtils = MyOSSUtils.getInstance();
        id_font = (ImageView) findViewById(R.id.id_font);
        id_font_hint = (RelativeLayout) findViewById(R.id.id_font_hint);
        findViewById(R.id.img_layout).setOnClickListener(this);
        findViewById(R.id.confrim_upload).setOnClickListener(this);
        // Reads the value set in initData, so initData must run first. A URL passed in is shown at
        // once and the upload prompt is hidden.
        if (carpersonStr != null) {
            Glide.with(this)
                    .load(carpersonStr)
                    .centerCrop()
                    .into(id_font);
            uploadSuccess(id_font_hint, id_font);
        }
    }

    @Override
    public void initData() {
        super.initData();
        carpersonStr = getIntent().getStringExtra("carperson_Uri");
    }

    /**
     * Swaps the upload prompt for the image. It is used both for a URL passed in and after an
     * upload.
     */
    private void uploadSuccess(RelativeLayout layout, ImageView view) {
        layout.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);// 隐藏上传按钮显示图片
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_layout:
                selectPic();
                break;
            case R.id.confrim_upload:
                if (carpersonStr == null) {
                    UAToast.showToast(this, "请上传人与车照片");
                    return;
                }
                showHintDialog();
                break;
            default:
                break;
        }
    }

    private void selectPic() {
        // The picker allows images only, one at a time, plus a camera option whose files go
        // through the given FileProvider authority. Portrait is forced while it is open.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "net.fenrito.app.piccompress"))//存储到哪里
                .theme(R.style.Matisse_Dracula)
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.87f)
                .imageEngine(new GlideLoadEngine())
                .forResult(REQUEST_CODE_CHOOSE_PHOTO_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_PHOTO_ALBUM:
                if (resultCode == RESULT_OK) {
                    List<Uri> uris = Matisse.obtainResult(data);
                    // maxSelectable(1) limits this to one Uri, but each returned Uri would be
                    // uploaded in turn.
                    for (Uri uri : uris) {
                        upload(uri);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void upload(Uri uri) {
        // Uploads under a name made from the current time in milliseconds plus .png, so a time of
        // 123456 gives 123456.png. The source is the path getRealFilePath finds. Only successImg
        // acts; the other callbacks are empty.
        myOSSUtils.upImage(UploadCarActivity.this, new MyOSSUtils.OssUpCallback() {
            @Override
            public void successImg(String imgurl) {
                if (imgurl != null) {
                    // Success is applied 100 ms later on the main thread. The view shows the local
                    // Uri while carpersonStr keeps the remote URL, so the uploaded copy is what
                    // gets returned. A null URL changes nothing.
                    handler.postDelayed(() -> {
                        // Glide refuses a screen already destroyed.
                        if (isDestroyed()) return;
                        carpersonStr = imgurl;
                        Glide.with(UploadCarActivity.this)
                                .load(uri)
                                .centerCrop()
                                .into(id_font);
                        uploadSuccess(id_font_hint, id_font);
                    }, 100);
                }
            }

            @Override
            public void inProgress(long currentSize, long totalSize) {

            }

            @Override
            public void successFile(String filePath) {

            }

            @Override
            public void successVideo(String videoPath) {

            }

            @Override
            public void successUpFiles(String filePaths) {

            }
        }, System.currentTimeMillis() + ".png", getRealFilePath(this, uri));
    }

    /**
     * Returns null for a null Uri, a scheme other than file or content, or content that can't be
     * read. Content with no DATA column is copied to the cache. A Uri with no scheme is treated as
     * a plain path.
     */
    public String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks the provider for the DATA column only. A cursor with no rows, or without that
            // column, leaves data null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // Closed whenever the query returned a cursor, before any copy is attempted.
                cursor.close();
            }
            // A provider with no DATA column, such as a photo just taken, is copied to the cache
            // and the copy is uploaded.
            if (data == null) {
                File copy = new File(context.getCacheDir(), System.currentTimeMillis() + ".png");
                try (InputStream in = context.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8192-byte chunks until read returns 0 or -1. For example, a
                    // 20000-byte image takes three writes of 8192, 8192 and 3616 bytes.
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                    data = copy.getPath();
                } catch (IOException e) {
                    // The error is only printed, and data keeps its null value.
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    private void showHintDialog() {
        if (dialog == null) {
            // The button sends carpersonStr back under the extra key carpaerson_font with result
            // code 3, then removes this screen through UAActivityManager.
            dialog = new NormalDialog(this,() -> {
                Intent intent = new Intent();
                intent.putExtra("carpaerson_font", carpersonStr);
                setResult(3, intent);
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
        // Drops the cached dialog so the destroyed screen no longer holds it.
        dialog = null;
    }
}
