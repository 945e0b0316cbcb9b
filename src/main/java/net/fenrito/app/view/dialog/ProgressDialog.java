/*
 * Keeps one shared wrapper around a Dialog, handed out per Context through getInstance, and
 * forwards the dialog's dismissal to an optional DialogListener. When a different Context asks,
 * the current wrapper's dialog is hidden, and both the static instance and the stored Context are
 * replaced.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用ProgressDialog，将Dialog封装了一层
 *
 */
public class ProgressDialog implements DialogInterface.OnDismissListener {
    private Dialog mProgressDialog = null;
    private final DialogListener mDialogListener;
    private static ProgressDialog mUaProgressDialog;
    private static Context mContext;

    public static ProgressDialog getInstance(Context context) {
        return getInstance(context, null);
    }

    public static ProgressDialog getInstance(Context context, DialogListener listener) {
        // Reuse happens only when the same Context object (compared with equals) asks again; a
        // null context always builds a new wrapper.
        if (context != null && context.equals(mContext)) {
            if (mUaProgressDialog != null) {
                mContext = context;
                return mUaProgressDialog;
            }
        }
        if (mUaProgressDialog != null) {
            mUaProgressDialog.hideDialog();
        }
        mUaProgressDialog = new ProgressDialog(context, listener);

        return mUaProgressDialog;
    }

    private ProgressDialog(Context context, DialogListener listener) {
        mContext = context;
        mDialogListener = listener;
    }

    public void showDialog() {
        // Any current dialog is dismissed and cleared first; show() then runs only if
        // mProgressDialog is non-null and not already showing.
        hideDialog();
        initDialogParam();
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * The dismiss hook is attached only when a listener was given, so onDismiss below forwards to
     * a non-null listener.
     */
    void initDialogParam() {
        if (mDialogListener != null && mProgressDialog != null)
            mProgressDialog.setOnDismissListener(this);
    }

    public void hideDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    public boolean isShow() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDialogListener != null)
            mDialogListener.onDismiss(dialog);
    }

}
