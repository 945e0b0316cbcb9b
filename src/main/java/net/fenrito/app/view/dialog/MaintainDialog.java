/*
 * Shows a screen-sized form whose entries are passed back to a VerifyClickListener as two strings.
 * The setVerifyClickListener overloads and the button-text setters store the tip, hint, preset
 * text, length limit and labels. onCreate inflates the layout, initView applies those values once,
 * and initEvent wires the cancel and send views. There are two submit paths: the send view reports
 * verify_et and edit_Db and dismisses according to the dismiss flag, while btn_login reports
 * edit_price and edit_Db and dismisses only when a listener is set. btn_know simply closes the
 * dialog.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.tools.ScreenUtils;

import net.fenrito.app.R;

public class MaintainDialog extends Dialog implements View.OnClickListener {

    EditText edit_price,edit_Db;
    Button btn_login,btn_know;
    TextView text_kucun;
    public MaintainDialog(Context context) {
        super(context, R.style.CustomDialog);
        mContext = context;
    }
    /**
     * 提示文字
     */
    private String mTip;
    /***
     * 输入框提示
     */
    private String mHint;
    /**
     * 输入框预设文字
     */
    private String mText;
    private final Context mContext;
    private VerifyClickListener mVerifyClickListener;
    private EditText mVerifyEdit;
    private TextView mCancel;
    private TextView mSend;
    /**
     * Label string resource ids; null keeps the layout's own text.
     */
    private Integer cancel;
    private Integer ok;
    /**
     * Maximum number of characters for verify_et; 0 means no limit is applied.
     */
    private int mInputLength;
    /**
     * When false, the cancel and send views report to the listener but leave the dialog open, so
     * the caller must close it.
     */
    private boolean dismiss = true;
    private TextView mTipTv;

    /**
     * 监听
     */
    public interface VerifyClickListener {
        void cancel();

        void send(String str,String strDb);
    }

    /**
     * 设置监听
     */
    public void setVerifyClickListener(String tipText, VerifyClickListener listener) {
        this.mTip = tipText;
        this.mVerifyClickListener = listener;
    }

    /**
     * @param verifyHint 输入框提示
     */
    public void setVerifyClickListener(String tipText, String verifyHint, VerifyClickListener listener) {
        this.mTip = tipText;
        this.mHint = verifyHint;
        this.mVerifyClickListener = listener;
    }

    /**
     * Also presets the input text and its length limit; all values are read in initView, so call
     * this before the dialog is first shown.
     */
    public void setVerifyClickListener(String tipText, String verifyHint, String str, int len, VerifyClickListener listener) {
        this.mTip = tipText;
        this.mHint = verifyHint;
        this.mText = str;
        this.mInputLength = len;
        this.mVerifyClickListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout_maintain, null);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Removing the decor padding lets the screen-sized width and height set below fill the
        // display edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        layoutParams.width = ScreenUtils.getScreenWidth(mContext);
        layoutParams.height = ScreenUtils.getScreenHeight(mContext);
        window.setGravity(Gravity.CENTER_VERTICAL);//中间显示
        window.setAttributes(layoutParams);
        window.setContentView(view);
        text_kucun=findViewById(R.id.text_kucun);

        edit_price=findViewById(R.id.edit_price);
        edit_price.setText("");
        edit_Db=findViewById(R.id.edit_Db);
        edit_Db.setOnClickListener(this);
        initView();
        btn_know=findViewById(R.id.btn_know);
        btn_know.setOnClickListener(this);
        btn_login=findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

    }

    private void initView() {
        mTipTv = findViewById(R.id.tip_tv);
        if (!TextUtils.isEmpty(mTip)) {
            mTipTv.setText(mTip);
        }
        mVerifyEdit = (EditText) findViewById(R.id.verify_et);
        if (!TextUtils.isEmpty(mHint)) {
            mVerifyEdit.setHint(mHint);
        }

        if (!TextUtils.isEmpty(mText)) {
            mVerifyEdit.setText(mText);
        }
        // Example: len 6 installs LengthFilter(6), so typing or pasting beyond six characters is
        // cut to the first six.
        if (mInputLength != 0) {
            mVerifyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mInputLength)});
        }
        mCancel = (TextView) findViewById(R.id.cancel);
        mSend = (TextView) findViewById(R.id.send);
        if (cancel != null) {
            mCancel.setText(cancel);
        }
        if (ok != null) {
            mSend.setText(ok);
        }
        initEvent();
    }

    private void initEvent() {
        mCancel.setOnClickListener((view) -> {
            if (dismiss) {
                dismiss();
            }
            if (mVerifyClickListener != null) {
                mVerifyClickListener.cancel();
            }
        });

        // The dialog is dismissed before the texts are read; the views keep their contents, so the
        // values sent are the ones the user typed.
        mSend.setOnClickListener((view -> {
            if (dismiss) {
                dismiss();
            }
            String str = mVerifyEdit.getText().toString();
            String strDb=edit_Db.getText().toString();
            if (mVerifyClickListener != null) {
                mVerifyClickListener.send(str,strDb);
            }
        }));
    }

    public void setDismiss(boolean isDissmiss) {
        this.dismiss = isDissmiss;
    }

    /**
     * Applies the label at once if the views already exist; otherwise initView picks up the stored
     * id when the dialog is created.
     */
    public void setCancelButton(int cancel) {
        this.cancel = cancel;
        if (mCancel != null) {
            mCancel.setText(cancel);
        }
    }

    public void setOkButton(int ok) {
        this.ok = ok;
        if (mSend != null) {
            mSend.setText(ok);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_know:
                dismiss();
                break;
            case R.id.btn_login:
                // Without a listener this button does nothing at all, and does not even close the
                // dialog.
                if (mVerifyClickListener != null) {
                    String money=edit_price.getText().toString();
                    String Db=edit_Db.getText().toString();
                    mVerifyClickListener.send(money,Db);
                    dismiss();
                }
                break;
        }
    }
}
