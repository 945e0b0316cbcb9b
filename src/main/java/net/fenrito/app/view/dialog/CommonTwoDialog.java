/*
 * Builds the refusal prompt in onCreate on the same layout as CommonDialog and reuses
 * CommonDialog.setTermsText, so the two agreement names link to the same pages. Button taps go to
 * the listener set through setOnClickBottomListener. With none set, the buttons do nothing, and
 * neither button dismisses the dialog.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import net.fenrito.app.R;

/**
 * Second prompt after the terms were refused: the app can only be used once they are accepted.
 * "查看协议" (positive) and "退出应用" (negative); it can only be left through its buttons.
 */
public class CommonTwoDialog extends Dialog {

    private final Context context;
    private OnClickBottomListener onClickBottomListener;

    public CommonTwoDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_agreement);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // These views are locals because nothing outside onCreate uses them once the listeners are
        // attached.
        TextView content2 = findViewById(R.id.content2);
        TextView negativeBn = findViewById(R.id.negative);
        TextView positiveBn = findViewById(R.id.positive);
        CommonDialog.setTermsText(context, content2, "您需要同意" + CommonDialog.USER_AGREEMENT + "与"
                + CommonDialog.PRIVACY_TERMS + "后才能使用本应用。如您仍不同意，将退出应用。");
        negativeBn.setText("退出应用");
        positiveBn.setText("查看协议");
        // onPositiveClick declares no checked exception, so unlike CommonDialog there is no catch
        // or retry toast.
        positiveBn.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onPositiveClick();
            }
        });
        negativeBn.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegativeClick();
            }
        });
    }

    /**
     * Returns this for chaining; the listener is read at each tap.
     */
    public CommonTwoDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
