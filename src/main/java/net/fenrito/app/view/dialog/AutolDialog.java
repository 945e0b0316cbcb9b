/*
 * Shows a QR code that a repeating countdown keeps fresh. initView, run from onCreate on first
 * show, draws the code only if setContent gave non-empty text. onStart runs a 181-second
 * CountDownTimer that prints the time left as MM:SS; when it finishes it restarts itself and draws
 * a new code with a new timestamp. Each code encodes a request URL built from the stored login id,
 * the two comma-separated ids given to setId and an MD5 sign. The timer is cancelled in onStop and
 * by the close icon.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.http.URLParse;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.security.MD5Util;

public class AutolDialog extends Dialog implements View.OnClickListener {
    private String content;
    /**
     * Created in onStart; cancelled in onStop or by the close icon.
     */
    private CountDownTimer timer;
    private TextView time_tv;
    private ImageView q_iv;
    /**
     * Holds two comma-separated values: zxing sends the first as business_id and the second as
     * business_type_id.
     */
    private String user_id;

    public AutolDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        setContentView(R.layout.dialog_layout_auto);
        setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With 181 s the first tick, just under 181000 ms, reads 03:00; a 180 s start would first
        // read 02:59.
        timer = new CountDownTimer(181 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                DecimalFormat df = new DecimalFormat("##.##");
                //60000=1分钟
                long second = millisUntilFinished % (60000) / 1000;
                String time;
                // Single-digit seconds get a leading zero. The minute part always gets one, which
                // fits because the count never exceeds 3 minutes.
                if (second < 10) {
                    time = "0" + (int) Math.floor(millisUntilFinished / (60000)) + ":" + 0 + df.format(second);
                } else {
                    time = "0" + (int) Math.floor(millisUntilFinished / (60000)) + ":" + df.format(second);
                }
                time_tv.setText(time);
            }

            public void onFinish() {
                // Restarting before redrawing keeps the countdown running while the new code
                // carries a new timestamp.
                timer.start();
                zxing(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "");
            }
        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
        }
    }


    private void initView() {
        ImageView cannel_tv = findViewById(R.id.cannel_tv);
        cannel_tv.setOnClickListener(this);

        time_tv = findViewById(R.id.time_tv);
        TextView cc_tv = findViewById(R.id.cc_tv);

        q_iv = findViewById(R.id.qView);
        // Without content, no code is drawn until the first countdown ends.
        if (!StringUtil.isEmpty(content)) {
            cc_tv.setText(content);
            zxing(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "");
        }
    }

    /**
     * Must be called before show, since initView reads it during onCreate.
     */
    public AutolDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Must be set before the first code is drawn, and the value needs at least one comma.
     */
    public AutolDialog setId(String id) {
        this.user_id = id;
        return this;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cannel_tv) {
            if (timer != null) {
                timer.cancel();
            }
            dismiss();
        }
    }


    private void zxing(String token) {
        String content;
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, Object> h = new HashMap<>();
        h.put(EncodeHintType.CHARACTER_SET, "utf-8");
        long timestamp = System.currentTimeMillis();
        // The signed text joins driverId and timestamp with a fixed prefix and suffix and no
        // separators. The same timestamp goes into the URL next to its MD5.
        String sign = "tcdriverId=" + token + "timestamp=" + timestamp + "dc";
        content = URLParse.getUrlPath() + "/api/WeChatView/Ewm?driverId=" + token + "&timestamp=" + timestamp + "&business_id=" + user_id.split(",")[0] + "&business_type_id=" + user_id.split(",")[1] + "&sign=" + MD5Util.MD5(sign);
        BitMatrix matrix = null;
        try {
            // On an encoding failure, matrix stays null and the loops leave the pixels untouched.
            // A bitmap built from the zeroed array is still set on the view.
            matrix = writer.encode(content, BarcodeFormat.QR_CODE, 400, 400, h);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // One int per pixel in row-major order, 400 by 400: black for set modules, white
        // otherwise.
        int[] pixels = new int[400 * 400];
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                if (matrix != null) {
                    if (matrix.get(y, x)) {
                        pixels[y * 400 + x] = 0xff000000;
                    } else {
                        pixels[y * 400 + x] = 0xffffffff;
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.RGB_565);
        q_iv.setImageBitmap(bitmap);
    }


}
