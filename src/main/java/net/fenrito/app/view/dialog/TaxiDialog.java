/*
 * Amount-entry popup that pre-fills an edit field from the given money string, checks the entered
 * amount on confirm, and passes the trimmed text to a CallBackListener before closing. Both
 * buttons are bound in initView, which onCreate runs after inflating the layout, and an outside
 * tap does not close the dialog.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;

import net.fenrito.app.R;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;

public class TaxiDialog extends Dialog implements View.OnClickListener {
    private final String money;
    private EditText money_ed;
    private final CallBackListener callBackListener;
    private final Context context;
    public TaxiDialog(Context context, String money, CallBackListener callBackListener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.callBackListener = callBackListener;
        this.money = money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        setContentView(R.layout.dialog_layout_taxi);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView cannal_text = findViewById(R.id.cannal_text);
        TextView posit_text = findViewById(R.id.posit_text);
        money_ed = findViewById(R.id.money_ed);
        posit_text.setOnClickListener(this);
        cannal_text.setOnClickListener(this);
        if (!StringUtil.isEmpty(money)) {
            String moneyText = money.trim();
            // Amounts with a decimal point are reformatted to one fractional digit with "#.0". For
            // example, "12.34" becomes "12.3", and "0.5" becomes ".5" because the integer part is
            // optional. A lone "." is excluded because parseDouble would throw on it.
            if (moneyText.contains(".") && !moneyText.equals(".")){
                DecimalFormat decimalFormat=new DecimalFormat("#.0");
                moneyText=decimalFormat.format(Double.parseDouble(moneyText));
                money_ed.setText(moneyText);
            }
            // This final setText covers both the formatted and the unformatted case.
            money_ed.setText(moneyText);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.posit_text) {
            String moneyText = money_ed.getText().toString().trim();
            if (StringUtil.isEmpty(moneyText)) {
                UAToast.showToast(context,"请输入订单金额！");
                return;
            }
            // This check comes before parsing because Double.parseDouble(".") throws
            // NumberFormatException.
            if (moneyText.equals(".")) {
                UAToast.showToast(context,"请输入正确订单金额！");
                return;
            }
            Double money = Double.parseDouble(moneyText);
            // Zero and negative values are rejected; for example, "0.0" shows the same toast as a
            // bare point.
            if (money <= 0) {
                UAToast.showToast(context,"请输入正确订单金额！");
                return;
            }
            // The listener receives the trimmed text, not the parsed number, so "05" is passed
            // exactly as typed.
            callBackListener.execute(moneyText);
            dismiss();
        } else if (v.getId() == R.id.cannal_text) {
            dismiss();
        }
    }

    public interface CallBackListener {
        void execute(String money);
    }
}
