/*
 * Shows a share QR code for an order, with the app logo passed to ZXingUtils.createQRImage, and a
 * close icon that dismisses the dialog. setId must run before the first show, because initView,
 * called from onCreate, draws the code only when the id is non-empty.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import net.fenrito.app.R;
import net.fenrito.app.http.URLParse;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.ZXingUtils;

public class AutolNineDialog extends Dialog implements View.OnClickListener {

    private ImageView q_iv;
    private String user_id;

    public AutolNineDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        setContentView(R.layout.dialog_layout_auto_nine);
        setCanceledOnTouchOutside(false);

        initView();
    }


    private void initView() {
        ImageView cannel_tv = findViewById(R.id.cannel_tv);
        cannel_tv.setOnClickListener(this);

        q_iv = findViewById(R.id.qView);

        // An empty or unset id leaves the image view blank.
        if (!StringUtil.isEmpty(user_id)) {
            zxing(user_id);
        }
    }

    public AutolNineDialog setId(String id) {
        this.user_id = id;
        return this;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cannel_tv) {
            dismiss();
        }
    }

    /**
     * 生成分享二维码
     *
     * @param qrImg 订单id
     */
    private void zxing(String qrImg) {
        // The encoded URL carries the order id and a fixed type=3. Each side is 250 dp converted
        // to pixels for the current screen.
        Bitmap bitmap = ZXingUtils.createQRImage(URLParse.getUrlPath() + "/api/WeChatView/share?order_id=" + qrImg + "&type=3", dip2px(getContext(), 250), dip2px(getContext(), 250),
                BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.logo));
        q_iv.setImageBitmap(bitmap);
    }

    /**
     * Converts dp to pixels using the display density, rounded to nearest. At density 3.0, 250 dp
     * gives 750 + 0.5, truncated to 750 px; at 1.5 it gives 375.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
