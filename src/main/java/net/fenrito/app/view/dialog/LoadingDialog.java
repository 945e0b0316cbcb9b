package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import net.fenrito.app.R;

/**
 * Description: 自定义 加载中 Dialog
 */
public class LoadingDialog extends Dialog {

    /** 内容 **/
    private final String mMessage;
    /** 是否可以取消 **/
    private final boolean mCancelable;

    /**
     * 初始化 LoadingDialog
     * @param context 上下文环境
     */
    public LoadingDialog(Context context, String flag, int abc) {
        // Uses the LoadingDialog style and is never cancelable.
        this(context, R.style.LoadingDialog, flag, abc, false);
    }

    /**
     * 初始化 LoadingDialog，可设置是否可消除
     */
    public LoadingDialog(Context context, int themeResId, String message,int tag, boolean cancelable) {
        super(context, themeResId);
        mMessage = message;
        mCancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化 View
     */
    private void initView() {
        int width;
        WindowManager.LayoutParams params;
        setContentView(R.layout.dialog_loading);
        /* Get screen width, dialog is a square of a third of it */
        width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        params = getWindow().getAttributes();
        // The side of the square is a third of the screen width, e.g. a 1080 px wide screen gives
        // 360 x 360.
        params.width = width/3;
        params.height = params.width;
        getWindow().setAttributes(params);
        setCancelable(mCancelable);
        TextView loadingTv = this.findViewById(R.id.tv_loading);
        loadingTv.setText(mMessage);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only reaches the base handler when the dialog is cancelable; otherwise it is not
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return mCancelable && super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
