/*
 * Callback interface that receives the dialog that was dismissed.
 */
package net.fenrito.app.view.dialog;

import android.content.DialogInterface;

public interface DialogListener {
    void onDismiss(DialogInterface dialog);
}
