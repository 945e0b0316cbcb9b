/*
 * Bargaining popup with an amount field. The positive button hands the field itself to a
 * CoutsmomListener, while the close icon and the cancel text clear the field and close the dialog.
 * It uses the CustomDialog theme, ignores outside taps, and binds its views in initView after the
 * layout is inflated.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import net.fenrito.app.R;
import net.fenrito.app.view.DecimalDigitsInputFilter;

public class QianDanBargainingDialog extends Dialog implements View.OnClickListener {
    TextView cancel_text, posit_text;
    ImageView img_cancel;
    AppCompatEditText text_money;
    private final CoutsmomListener listener;

    public QianDanBargainingDialog(Context context, CoutsmomListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        setContentView(R.layout.activity_affirm_fee_dialog_bargaining);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        img_cancel = findViewById(R.id.img_cancel);
        cancel_text = findViewById(R.id.cancel_text);
        img_cancel.setOnClickListener(this);
        cancel_text.setOnClickListener(this);
        text_money = findViewById(R.id.text_money);
        posit_text = findViewById(R.id.posit_text);
        posit_text.setOnClickListener(this);
        // Filters run in array order: the project's DecimalDigitsInputFilter, built with argument
        // 1, sees each edit first, and then LengthFilter caps the text at 4 characters, so "12.5"
        // fits but a fifth character is dropped.
        text_money.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1), new InputFilter.LengthFilter(4)});
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.posit_text == id) {
            // The dialog is not dismissed here, so closing it after a positive tap is left to the
            // listener.
            listener.poistListener(text_money);
        } else if (R.id.cancel_text == id) {
            // Clearing the field before dismissing means a reused instance reopens with an empty
            // field.
            text_money.setText("");
            dismiss();
        } else if (R.id.img_cancel == id) {
            text_money.setText("");
            dismiss();
        }
    }

    public interface CoutsmomListener {
        void poistListener(AppCompatEditText t);
    }
}
