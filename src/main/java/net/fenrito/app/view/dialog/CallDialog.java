/*
 * Call confirmation dialog with three actions: place call, cancel and change number. Each is
 * forwarded to an OnClickBottomListener set by the caller. Views are found and wired in onCreate
 * on first show, and the dialog never dismisses itself. An exception thrown by onPositiveClick is
 * caught and shown as a short toast instead of leaving the click handler.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import net.fenrito.app.R;

public class CallDialog extends Dialog {
    private TextView num_text;
    private TextView change_text,cancel_text, posit_text;
    private final Context context;
    /**
     * May be null; taps are then ignored.
     */
    public OnClickBottomListener onClickBottomListener;

    public CallDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_call);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initView() {
        num_text = findViewById(R.id.call_num_text);
        change_text = findViewById(R.id.call_change_text);
        cancel_text = findViewById(R.id.call_cannal_text);
        posit_text = findViewById(R.id.call_posit_text);
    }


    private void initEvent() {
        posit_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    try {
                        onClickBottomListener.onPositiveClick();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        String message = exception.getLocalizedMessage();
                        // Falls back to toString when the exception has no message, so the toast
                        // still names the exception class.
                        Toast.makeText(context, message != null ? message : exception.toString(), Toast.LENGTH_SHORT).show();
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

        change_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.changeNumClick();
                }
            }
        });
    }

    public CallDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        /**
         * Allowed to throw; the positive button reports any exception as a toast.
         */
        void onPositiveClick() throws Exception;

        void onNegativeClick();

        void changeNumClick();
    }

    /**
     * num_text is assigned in onCreate, so this must be called after show. It also makes the view
     * visible.
     */
    public void setNumText(String numText) {
        num_text.setText(numText);
        num_text.setVisibility(View.VISIBLE);
    }
}
