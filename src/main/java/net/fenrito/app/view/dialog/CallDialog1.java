/*
 * Lets the user enter a phone number and passes it to the listener's onPositiveClick once it is 11
 * digits starting with 1 and then 3 to 9. Invalid input and any exception thrown by the listener
 * are both reported as a toast through UAToast. The dialog does not dismiss itself.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.regex.Pattern;

import net.fenrito.app.R;
import net.fenrito.app.utils.UAToast;

public class CallDialog1 extends Dialog {
    private TextView call_num_text,cancel_text, posit_text;
    private final Context context;
    /**
     * May be null; taps are then ignored.
     */
    public OnClickBottomListener onClickBottomListener;

    public CallDialog1(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_call_change);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initView() {
        call_num_text = findViewById(R.id.call_num_text);
        cancel_text = findViewById(R.id.call_cannal_text);
        posit_text = findViewById(R.id.call_posit_text);
    }

    /**
     * 手机号码判断
     * @param str 字符串
     * @return boolean
     */
    private static boolean isPhoneNum(String str) {
        // Matches exactly 11 digits: a 1, then 3 to 9, then nine more. "13812345678" passes;
        // "12812345678", a 10-digit number or one with spaces fails. The pattern is compiled on
        // each call.
        Pattern pattern = Pattern.compile("^1[3-9][0-9]\\d{8}$");
        return pattern.matcher(str).matches();
    }


    private void initEvent() {
        posit_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    try {
                        // Not trimmed, so surrounding spaces make the check fail.
                        String callNum = call_num_text.getText().toString();
                        if (!isPhoneNum(callNum)) {
                            UAToast.showToast(context,"手机号码格式不正确");
                        } else {
                            // Reached only with a number that passed the check; any exception it
                            // throws is caught below.
                            onClickBottomListener.onPositiveClick(callNum);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        String message = exception.getLocalizedMessage();
                        // Uses the same fallback to toString when the exception has no message.
                        UAToast.showToast(context, message != null ? message : exception.toString());
                    }
                }
            }
        });
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegativeClick();
                }
            }
        });

    }

    public CallDialog1 setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick(String callNum) throws Exception;

        void onNegativeClick();
    }

}
