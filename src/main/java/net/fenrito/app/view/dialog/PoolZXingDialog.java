/*
 * Shows a popup with an amount string and a bitmap image, and closes it when the iv_cha view is
 * tapped. The three-argument constructor supplies the text and the bitmap. onCreate sizes the
 * window to its content, centres it, inflates the layout and then runs initView to bind the views,
 * so the views exist only after the dialog is first shown.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.fenrito.app.R;

public class PoolZXingDialog extends Dialog implements View.OnClickListener {
    private ImageView iv_cha;
    private TextView tv_order_money;
    private final Context context;
    private String money;
    private ImageView icon;
    private Bitmap url;

    public PoolZXingDialog(Context context,String money, Bitmap url) {
        super(context);
        this.context = context;
        this.money = money;
        this.url = url;
    }

    /**
     * This constructor and the next one leave money and url null, so initView has no text or image
     * to put into its views.
     */
    public PoolZXingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected PoolZXingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        setContentView(R.layout.dialog_pool_zxing);
        // Unlike the other dialogs in this package, a tap outside the window also closes this one.
        setCanceledOnTouchOutside(true);
        initView();
    }
    private void initView() {
        icon = (ImageView) findViewById(R.id.iv_icon);
        iv_cha = (ImageView) findViewById(R.id.iv_cha);
        tv_order_money = (TextView) findViewById(R.id.tv_order_money);
        iv_cha.setOnClickListener(this);
        tv_order_money.setText(money);
        // Glide loads the in-memory bitmap into iv_icon, using the context given at construction.
        Glide.with(context).load(url).into(icon);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cha){
            dismiss();
        }
    }
}
