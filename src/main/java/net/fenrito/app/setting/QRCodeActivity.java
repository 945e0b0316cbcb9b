/*
 * Shows the user's QR code. initView builds a link from a fixed address plus the stored login id
 * and draws it as a 400x400 black-and-white bitmap in iv_icon. Copy puts that link on the
 * clipboard, and share passes it to WXShareUtil. Save takes the ImageView's drawing cache, writes
 * it as a JPEG under the public Pictures folder, and asks the media scanner to index it. initData
 * registers the app with the WeChat API.
 */
package net.fenrito.app.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.WXShareUtil;

public class QRCodeActivity extends BaseFragmentActivity {
    private ImageView head_img_left, iv_icon;
    private TextView tv_copy, tv_share, tv_load;
    /**
     * Holds the link encoded in the QR code; set in initView and reused by copy and share.
     */
    private String name;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("我的二维码");
        head_img_left = findViewById(R.id.head_img_left);
        iv_icon = findViewById(R.id.iv_icon);
        tv_copy = findViewById(R.id.tv_copy);
        tv_share = findViewById(R.id.tv_share);
        tv_load = findViewById(R.id.tv_load);
        // The login id comes from shared preferences, with 0 as the default when none is stored.
        name = "https://qrcode.example/index.php?s=backstage/Index/index&id=" + SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0);
        zxing(name);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The activity is the listener for all four views, and onClick picks the action by view
        // id.
        head_img_left.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_load.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.tv_copy:
                // Each action below runs only when StringUtil.isFastClick() returns true.
                if (!StringUtil.isFastClick())
                    return;
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", name);
                cm.setPrimaryClip(mClipData);
                Toast.makeText(this, "链接保存成功", Toast.LENGTH_LONG).show();
                break;
            case R.id.tv_share:
                if (!StringUtil.isFastClick())
                    return;
                WXShareUtil.shareWeb(this,"YOUR_WECHAT_APP_ID", name, "不知道是啥", "随便写一个吧", null);
                break;
            case R.id.tv_load:
                if (!StringUtil.isFastClick())
                    return;
                // The cache must be enabled before getDrawingCache, and the bitmap is saved before
                // the cache is disabled again.
                iv_icon.setDrawingCacheEnabled(true);
                Bitmap b = iv_icon.getDrawingCache();
                saveImage(b);
                iv_icon.setDrawingCacheEnabled(false);
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The API object is created without an app id; the id is given in registerApp instead.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, null);
        //将应用注册到微信
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

    }

    private void zxing(final String str) {
        int width = 400, height = 400;
        QRCodeWriter writer = new QRCodeWriter();
        //声明定义一个BitMatrix 对象
        BitMatrix bitMatrix = null;
        // The UTF-8 hint lets non-ASCII characters in the string be encoded.
        Map<EncodeHintType, String> hint = new HashMap<EncodeHintType, String>();
        hint.put(EncodeHintType.CHARACTER_SET, "utf-8");

        try {
            // On WriterException bitMatrix stays null, and the requireNonNull call in the loop
            // then throws NullPointerException.
            bitMatrix = writer.encode(str, BarcodeFormat.QR_CODE, width, height, hint);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        //声明一个 width *height  的颜色数组
        int[] pixels = new int[width * height];

        // Fills pixels row by row, so index = y*width + x; e.g. x=3, y=1 gives 403. The matrix is
        // read with (y, x).
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Objects.requireNonNull(bitMatrix).get(y, x))//如果 该（x,y）位置在二维码区域中
                {
                    pixels[y * width + x] = 0xff000000;//设置该点为黑
                } else {//否则设置该店为白
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }

        //声明一个bitmap 对象
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height,Bitmap.Config.RGB_565);
        //设置在ImageView中显示二维码
        iv_icon.setImageBitmap(bitmap);
    }

    private void saveImage(Bitmap bmp) {
        Random ran = new Random();
        // nextInt(10) gives 0 to 9, so names run from QRCode0.jpg to QRCode9.jpg. A save that
        // draws an existing number overwrites that file.
        int i = ran.nextInt(10);
        String picName = "QRCode" + i + ".jpg";
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tcdc");

        boolean doSave = true;
        if (!appDir.exists()) {
            // If the folder cannot be created, nothing is written and no message is shown.
            doSave = appDir.mkdirs();
        }

        if (doSave) {
            File file = new File(appDir, picName);
            String fileName = file.getAbsolutePath();
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting. The stream is closed before the result
                // is checked, so a failed compress leaves no open file.
                boolean written = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                if (!written) {
                    return;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            // Reached only after a successful write; the scan and the toast are skipped on every
            // failure path.
            galleryAddPic(fileName);
            Toast.makeText(this, "二维码保存成功", Toast.LENGTH_LONG).show();
        }
    }

    private void galleryAddPic(String fileName) {

        // The media-scanner broadcast with a file Uri asks the system to index the new picture so
        // it appears in the gallery.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(fileName);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        QRCodeActivity.this.sendBroadcast(mediaScanIntent);
    }
}
