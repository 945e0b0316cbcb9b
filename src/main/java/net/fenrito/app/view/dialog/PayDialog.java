/*
 * Full-screen dialog that shows an amount, a close icon and up to two action buttons. The
 * constructor chosen decides which listeners exist, and initView shows a button only when its
 * listener is present. The close icon dismisses the dialog. The action buttons only call their
 * listener and leave closing to the caller.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import net.fenrito.app.R;

public class PayDialog extends Dialog implements View.OnClickListener {

    private TextView ok_tv, no_tv, tv_money;
    private LineOnListener onlistener;
    private LineOffListener offlistener;
    private ImageView close;
    /**
     * Shown as given in text_money; no formatting is applied here.
     */
    private final String money;

    public PayDialog(Context context, LineOnListener onlistener, int themeResId, String money) {
        super(context, themeResId);
        this.onlistener = onlistener;
        this.money = money;
    }

    public PayDialog(Context context, LineOffListener offlistener, int themeResId, String money) {
        super(context, themeResId);
        this.offlistener = offlistener;
        this.money = money;
    }

    public PayDialog(Context context, LineOnListener onlistener, LineOffListener offlistener, int themeResId, String money) {
        super(context, themeResId);
        this.onlistener = onlistener;
        this.offlistener = offlistener;
        this.money = money;
    }

    /**
     * 监听
     */
    public interface LineOnListener {
        void onListener();
    }

    public interface LineOffListener {
        void offListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_pay);
        // Applied after setContentView so the window fills the screen instead of wrapping the
        // layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);// 填充整个屏幕
        setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(this);
        ok_tv = (TextView) findViewById(R.id.update);
        no_tv = (TextView) findViewById(R.id.no);
        tv_money = (TextView) findViewById(R.id.text_money);
        tv_money.setText(money);
        // 确认、取消按钮根据监听设置是否显示;
        if (onlistener == null) {
            ok_tv.setVisibility(View.GONE);
        } else {
            ok_tv.setVisibility(View.VISIBLE);
        }
        // Example: the constructor that takes only a LineOffListener leaves onlistener null, so
        // only the cancel button and the close icon appear.
        if (offlistener != null) {
            no_tv.setVisibility(View.VISIBLE);
        } else {
            no_tv.setVisibility(View.GONE);
        }
        ok_tv.setOnClickListener(this);
        no_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            // Neither action button dismisses the dialog; the listener must call dismiss if the
            // dialog should close.
            case R.id.update:
                // 确认按钮回调
                if (onlistener != null) {
                    onlistener.onListener();
                }
                break;
            case R.id.no:
                // 取消按钮回调
                if (offlistener != null) {
                    offlistener.offListener();
                }
                break;
        }
    }
}
