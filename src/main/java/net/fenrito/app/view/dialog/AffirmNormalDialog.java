/*
 * Collects an amount in a modal dialog and passes it to a GetListener once it is at least the
 * minimum given at construction. The constructor stores the minimum, onCreate inflates the layout,
 * limits the input and blocks the back key, and onClick checks the entry before calling out. The
 * dialog does not dismiss itself on send.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;

import net.fenrito.app.R;
import net.fenrito.app.view.DecimalDigitsInputFilter;

public class AffirmNormalDialog extends Dialog implements View.OnClickListener {
    private TextView send_btn;
    private EditText text_money;
    private GetListener getListener;
    private String money;

    /**
     * money must be a numeric string because onClick parses it; rule is accepted but not stored.
     */
    public AffirmNormalDialog(Context context, String money, String rule) {
        super(context);
        this.money=money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        setContentView(R.layout.dialog_layout_affirm_normal);
        setCanceledOnTouchOutside(false);
        initView();
        // Returning true for every back-key event consumes both press and release. With outside
        // touches also disabled, the dialog closes only when the caller dismisses it.
        this.setOnKeyListener((dialog, keyCode, event) -> event.getKeyCode() == KeyEvent.KEYCODE_BACK);
    }

    private void initView() {
        send_btn = (TextView) findViewById(R.id.send_btn);
        text_money = (EditText) findViewById(R.id.text_money);
        // Input is capped at 7 characters in total, decimal point included.
        text_money.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2), new InputFilter.LengthFilter(7)});
        send_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (R.id.send_btn == v.getId()) {
            String price = text_money.getText().toString().trim();
            if (TextUtils.isEmpty(price)) {
                ToastUtils.show("请填写金额");
                return;
            } else if (Double.parseDouble(price) < Double.parseDouble(money)) {
                ToastUtils.show("金额不得小于" + money);
                return;
            } else {
                // setGetListener must have been called before the user taps send.
                getListener.getVoice(price);
            }
        }
    }

    public void setGetListener(GetListener getListener) {
        this.getListener = getListener;
    }

    public interface GetListener {
        void getVoice(String content);
    }
}
