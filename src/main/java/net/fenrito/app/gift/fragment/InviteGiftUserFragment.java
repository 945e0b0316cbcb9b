/*
 * Shows the user invite QR code, a phone caption and the invitation code from the shared
 * PrizeDataBean, and lets the user save the QR image as a JPEG. initView binds the three text and
 * image views. initData registers an observer that stores the bean, encodes getQrcode() into a
 * 400×400 bitmap and fills both captions, so the views must be bound before a value is delivered.
 * The save button acts only once a bean has arrived: it snapshots the ImageView, writes it to a
 * folder under the public Pictures directory and asks the media scanner to index the file.
 */
package net.fenrito.app.gift.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragment;
import net.fenrito.app.gift.bean.PrizeBean;
import net.fenrito.app.gift.bean.PrizeDataBean;

public class InviteGiftUserFragment extends BaseFragment {
    private ImageView qrIv;
    private PrizeBean bean;
    /**
     * yq_tv carries the "邀请码：" line with the invitation code.
     */
    private TextView phoneTv, yq_tv;

    @Override
    public void initView() {
        super.initView();
        qrIv = view.findViewById(R.id.qr_iv);
        phoneTv = view.findViewById(R.id.phone_tv);
        yq_tv = view.findViewById(R.id.yq_tv);

    }

    @Override
    public void initData() {
        super.initData();
        PrizeDataBean dataBean = ViewModelProviders.of(requireActivity()).get(PrizeDataBean.class);
        // Runs only while this fragment is at least started, and stops when it is destroyed; each
        // delivery redraws the QR image and rewrites both captions.
        dataBean.getPrizeBean().observe(this, bean -> {
            this.bean = bean;
            zxing(bean.getData().getQrcode());
            String phone_str = bean.getData().getDriverPhone() + "邀请你成为用户";
            // this.bean was just set to the delivered bean, so both captions come from the same
            // record; a null code shows as "null".
            String yq_str = "邀请码：" + this.bean.getData().getInvitation_code();
            phoneTv.setText(phone_str);
            yq_tv.setText(yq_str);
        });
    }

    /**
     * Encodes _url as UTF-8 into a QR matrix, fills a row-major array of opaque black or white
     * pixels and shows the bitmap in qrIv. If encode throws WriterException, bitMatrix stays null
     * and requireNonNull throws NullPointerException on the first pixel.
     */
    private void zxing(String _url) {
        QRCodeWriter write = new QRCodeWriter();
        //参数1：写成二维码的URL，参数2：码制（二维码），参数3-4：图片的宽度和高度(像素)，参数5：编码参数
        Map<EncodeHintType, Object> map = new HashMap<>();
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix bitMatrix = null;
        try {//生成二维码
            bitMatrix = write.encode(_url, BarcodeFormat.QR_CODE, 400, 400, map);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        int[] pixels = new int[400 * 400];
        for (int y = 0; y < 400; y++) {
            //循环图片高度
            for (int x = 0; x < 400; x++) {//循环图片宽度
                if (Objects.requireNonNull(bitMatrix).get(y, x)) {
                    // For example, y=3, x=10 lands at 3*400+10=1210.
                    pixels[y * 400 + x] = 0xff000000;//设置二维码的颜色
                } else {
                    pixels[y * 400 + x] = 0xffffffff;
                }
            }
        }
        // RGB_565 has no alpha channel, which is harmless since every pixel value is fully opaque.
        Bitmap bitmap = Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.RGB_565);
        qrIv.setImageBitmap(bitmap);
    }


    @Override
    public void initListener() {
        super.initListener();

        view.findViewById(R.id.next_btn).setOnClickListener(v -> {
            if (null != bean) {
                // Captures what the ImageView draws rather than the source bitmap. The cache is
                // disabled only after saveImage has compressed it, because turning it off releases
                // that bitmap.
                qrIv.setDrawingCacheEnabled(true);
                Bitmap bitmap = qrIv.getDrawingCache();
                saveImage(bitmap);
                qrIv.setDrawingCacheEnabled(false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invite_gift_user;
    }

    private void saveImage(Bitmap bmp) {
        Random random = new Random();
        // Ten possible names, Invite_qru0.jpg to Invite_qru9.jpg, so a save that draws a repeated
        // digit overwrites the earlier image.
        String picName = "Invite_qru" + random.nextInt(10) + ".jpg";
        // Public Pictures directory plus "tcdc", unlike the driver fragment's app cache folder, so
        // these images sit in shared storage.
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/tcdc");
        boolean success = true;
        if (!appDir.exists()) {
            success = appDir.mkdirs();
        }
        // A failed mkdirs or a failed write aborts before the scan and toast.
        if (!success) {
            return;
        }
        File file = new File(appDir, picName);
        String filePath = file.getAbsolutePath();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100. The stream is closed before the result is checked, and any exception is
            // printed and ends the save without a toast.
            boolean written = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            if (!written) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        galleryAddPic(filePath);
        Toast.makeText(getActivity(), "二维码保存成功", Toast.LENGTH_LONG).show();

    }

    // 通知媒体库扫描新保存的图片
    private void galleryAddPic(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        requireActivity().sendBroadcast(mediaScanIntent);
    }

}
